/*
 * Wraps one MessageType so a message request is a single value.
 */
package com.zalnobex.azulejar.ui.download_application_content.state

data class PresentMessage(val messageType: MessageType)
