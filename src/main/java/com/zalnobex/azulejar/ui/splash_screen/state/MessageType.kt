package com.zalnobex.azulejar.ui.splash_screen.state

/**
 * Enumerated type of messages that Activity can display.
 */
enum class MessageType {
    /**
     * The only message type that a splash PresentMessage can carry.
     */
    APPLICATION_ERROR
}
