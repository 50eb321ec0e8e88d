/*
 * Immutable wrapper that carries exactly one ActionType value.
 */
package com.zalnobex.azulejar.ui.map.state

data class InformAction(
    val actionType: ActionType
)
