/*
 * Wraps one ActionType as an immutable value with data-class equality.
 */
package com.zalnobex.azulejar.ui.permissions.state

data class InformAction(
	val actionType: ActionType
)
