/*
 * Immutable wrapper carrying the one MessageType to be presented.
 */
package com.zalnobex.azulejar.ui.map.state

data class PresentMessage(
    val messageType: MessageType
)
