package com.zalnobex.azulejar.ui.web_application.state

/**
 * Activity state type that causes message display
 */
data class PresentMessage(val messageType: MessageType)
