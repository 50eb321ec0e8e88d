/*
 * Models the outcomes of fetching filtered panels: still loading, a list of panels, or an error.
 */
package com.zalnobex.domain.use_case.get_filtered_panels

import com.zalnobex.domain.model.Panel

sealed class GetFilteredPanelsResult {
    object Loading : GetFilteredPanelsResult()
    data class Success(val data: List<Panel>) : GetFilteredPanelsResult()
    object Error : GetFilteredPanelsResult()
}
