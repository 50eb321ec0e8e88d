/*
 * Enumerates the message kinds that a PresentMessage can carry.
 */
package com.zalnobex.azulejar.ui.panel_details.state

enum class MessageType {
    UNEXPECTED_ERROR,
    FOCUS_SELECTION_ERROR,
    LOCATION_SELECTION_ERROR,
    PANEL_SELECTION_ERROR
}
