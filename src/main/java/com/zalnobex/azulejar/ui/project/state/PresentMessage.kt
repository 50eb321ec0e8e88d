package com.zalnobex.azulejar.ui.project.state

/**
 * Activity state type that causes message display
 */
data class PresentMessage(val messageType: MessageType)
