/*
 * Enumerates the kinds of messages the filter list may need to show.
 */
package com.zalnobex.azulejar.ui.filter_list.state

enum class MessageType {
    UNEXPECTED_ERROR,
    FILTER_SELECTION_ERROR,
}
