/*
 * Event that asks for one message to be presented, chosen by its MessageType.
 */
package com.zalnobex.azulejar.ui.main.state

data class PresentMessage(val messageType: MessageType)
