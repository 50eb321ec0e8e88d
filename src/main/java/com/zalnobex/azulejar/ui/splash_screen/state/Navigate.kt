package com.zalnobex.azulejar.ui.splash_screen.state

/**
 * Activity state type that causes navigation to another activity
 */
data class Navigate(val navigateTo: NavigateTo)
