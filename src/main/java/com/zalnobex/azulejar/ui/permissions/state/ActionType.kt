/*
 * Enumerates the outcomes a permissions flow reports: granted, denied or an error.
 */
package com.zalnobex.azulejar.ui.permissions.state

enum class ActionType {
	PERMISSIONS_GRANTED,
	PERMISSIONS_DENIED,
	ERROR_OCCURRED
}
