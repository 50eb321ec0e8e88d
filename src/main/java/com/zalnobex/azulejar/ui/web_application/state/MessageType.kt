package com.zalnobex.azulejar.ui.web_application.state

/**
 * Enumerated type of messages that Activity can display.
 */
enum class MessageType {
    /**
     * The only message type that a PresentMessage in this package can carry.
     */
    UNEXPECTED_ERROR
}
