/*
 * Names the three kinds of message a PresentMessage event can carry.
 */
package com.zalnobex.azulejar.ui.main.state

enum class MessageType {
	UNEXPECTED_ERROR,
	LANGUAGE_SELECTION_ERROR,
	LEAVE_APPLICATION,
}
