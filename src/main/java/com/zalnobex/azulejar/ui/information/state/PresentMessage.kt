/*
 * Request to show a message, identified by its MessageType.
 */
package com.zalnobex.azulejar.ui.information.state

data class PresentMessage(
    val messageType: MessageType
)
