/*
 * Focus-panel outcome: Success wraps a Boolean flag, and Error carries no details.
 */
package com.zalnobex.domain.use_case.focus_panel_on_map

sealed class FocusPanelOnMapResult {
    data class Success(val data: Boolean) : FocusPanelOnMapResult()
    object Error : FocusPanelOnMapResult()
}
