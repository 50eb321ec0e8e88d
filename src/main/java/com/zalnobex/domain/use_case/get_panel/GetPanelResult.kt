/*
 * Outcome of loading one panel: Success wraps the Panel, and Error carries no details.
 */
package com.zalnobex.domain.use_case.get_panel

import com.zalnobex.domain.model.Panel

sealed class GetPanelResult{
    data class Success(val data:Panel):GetPanelResult()
    object Error:GetPanelResult()
}
