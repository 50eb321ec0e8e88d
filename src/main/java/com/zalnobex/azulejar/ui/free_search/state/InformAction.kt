/*
 * Carries one ActionType as a state value for the screen.
 */
package com.zalnobex.azulejar.ui.free_search.state

data class InformAction(
    val actionType: ActionType
)
