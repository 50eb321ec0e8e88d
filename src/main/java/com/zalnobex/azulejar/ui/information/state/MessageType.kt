/*
 * Kinds of message the view model can ask the activity to present.
 */
package com.zalnobex.azulejar.ui.information.state

enum class MessageType {
    UNEXPECTED_ERROR
}
