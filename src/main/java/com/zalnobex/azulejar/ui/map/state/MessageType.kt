/*
 * Enumerates the three kinds of message that a PresentMessage can carry.
 */
package com.zalnobex.azulejar.ui.map.state

enum class MessageType {
    UNEXPECTED_ERROR,
    PANEL_SELECTION_ERROR,
    INTERNET_CONNECTION_UNAVAILABLE
}
