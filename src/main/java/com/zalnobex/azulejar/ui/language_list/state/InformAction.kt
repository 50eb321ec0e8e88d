/*
 * Wraps a single ActionType so that an action can be passed around as a value.
 */
package com.zalnobex.azulejar.ui.language_list.state

data class InformAction(
    val actionType: ActionType
)
