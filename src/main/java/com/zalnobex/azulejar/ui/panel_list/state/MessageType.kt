/*
 * The two panel-list message kinds: unexpected error and panel selection error.
 */
package com.zalnobex.azulejar.ui.panel_list.state

enum class MessageType {
    UNEXPECTED_ERROR,
    PANEL_SELECTION_ERROR
}
