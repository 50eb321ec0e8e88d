/*
 * Outcomes of loading a panel: a loading marker, a success carrying the panel, or an error.
 */
package com.zalnobex.domain.use_case.get_panel_info

import com.zalnobex.domain.model.Panel

sealed class GetPanelInfoResult {
    object Loading : GetPanelInfoResult()
    data class Success(
        val data : Panel
    ) : GetPanelInfoResult()
    object Error : GetPanelInfoResult()
}
