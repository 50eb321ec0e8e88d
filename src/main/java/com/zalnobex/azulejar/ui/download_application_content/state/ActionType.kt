/*
 * Lists the outcomes the download screen can report as one-shot actions.
 */
package com.zalnobex.azulejar.ui.download_application_content.state

enum class ActionType {
    APPLICATION_CONTENT_DOWNLOADED,
    DOWNLOAD_NOT_PERFORMED,
    ERROR_OCCURRED
}
