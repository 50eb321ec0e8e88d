/*
 * Models the three outcomes of fetching the current panel: loading, a single panel on success, or
 * an error.
 */
package com.zalnobex.domain.use_case.get_current_panel_info

import com.zalnobex.domain.model.Panel

sealed class GetCurrentPanelInfoResult {
    object Loading : GetCurrentPanelInfoResult()
    data class Success(val data: Panel) : GetCurrentPanelInfoResult()
    object Error : GetCurrentPanelInfoResult()
}
