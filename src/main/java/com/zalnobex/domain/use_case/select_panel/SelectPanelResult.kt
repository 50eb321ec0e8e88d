/*
 * Outcome of a panel selection: Success carrying a flag, or Error.
 */
package com.zalnobex.domain.use_case.select_panel

sealed class SelectPanelResult {
    data class Success(val data: Boolean) : SelectPanelResult()

    object Error : SelectPanelResult()
}
