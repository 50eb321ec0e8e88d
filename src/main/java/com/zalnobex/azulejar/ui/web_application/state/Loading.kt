package com.zalnobex.azulejar.ui.web_application.state

/**
 * Activity state type that causes progress display
 */
data class Loading (val isLoading: Boolean = true)
