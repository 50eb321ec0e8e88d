/*
 * Kinds of messages the free search screen can present.
 */
package com.zalnobex.azulejar.ui.free_search.state

enum class MessageType {
    UNEXPECTED_ERROR,
    SEARCH_ERROR,
    REMOVE_TEXT_FILTER_ERROR;
}
