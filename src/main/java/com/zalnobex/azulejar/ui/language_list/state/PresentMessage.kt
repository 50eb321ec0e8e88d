/*
 * Wraps a single MessageType so that a message can be carried around as a value.
 */
package com.zalnobex.azulejar.ui.language_list.state

data class PresentMessage(
    val messageType: MessageType
)
