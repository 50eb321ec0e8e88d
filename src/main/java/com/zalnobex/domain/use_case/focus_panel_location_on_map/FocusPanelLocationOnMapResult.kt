/*
 * Outcome of a map focus request: Error, or Success holding a Boolean.
 */
package com.zalnobex.domain.use_case.focus_panel_location_on_map

sealed class FocusPanelLocationOnMapResult{
    object Error : FocusPanelLocationOnMapResult()
    data class Success(val data: Boolean) : FocusPanelLocationOnMapResult()
}
