package com.zalnobex.azulejar.ui.splash_screen.state

/**
 * Activity state type that causes message display
 */
data class PresentMessage(val messageType: MessageType)
