package com.zalnobex.azulejar.ui.splash_screen.state

/**
 * Activity state type that causes progress display
 */
data class Loading (val isLoading: Boolean = true)
