/*
 * Result of looking up one panel location: the found location, or an Error with no detail.
 */
package com.zalnobex.domain.use_case.get_panel_location

import com.zalnobex.domain.model.PanelLocation

sealed class GetPanelLocationResult {
    data class Success(val data : PanelLocation): GetPanelLocationResult()
    object Error: GetPanelLocationResult()
}
