/*
 * Wraps one ActionType in a value-compared action for the panel list.
 */
package com.zalnobex.azulejar.ui.panel_list.state

data class InformAction(
    val actionType: ActionType
)
