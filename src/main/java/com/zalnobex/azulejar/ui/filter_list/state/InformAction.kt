/*
 * Wraps one ActionType so an action can be passed along as a value.
 */
package com.zalnobex.azulejar.ui.filter_list.state

data class InformAction (
    val actionType: ActionType
    )
