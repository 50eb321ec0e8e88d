/*
 * Wraps one MessageType as an immutable value with data-class equality.
 */
package com.zalnobex.azulejar.ui.permissions.state

data class PresentMessage(
	val messageType: MessageType
)
