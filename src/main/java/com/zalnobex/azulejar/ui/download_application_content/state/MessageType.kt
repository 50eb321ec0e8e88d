/*
 * Lists the kinds of user-facing messages the download screen can show.
 */
package com.zalnobex.azulejar.ui.download_application_content.state

enum class MessageType {
    INTERNET_CONNECTION_UNAVAILABLE,
    INTERNET_CONNECTION_INTERRUPTED,
    DOWNLOAD_ERROR,
    UNEXPECTED_ERROR
}
