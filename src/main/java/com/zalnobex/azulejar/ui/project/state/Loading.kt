package com.zalnobex.azulejar.ui.project.state

/**
 * Activity state type that causes progress display
 */
data class Loading (val isLoading: Boolean = true)
