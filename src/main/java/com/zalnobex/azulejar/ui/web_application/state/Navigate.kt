package com.zalnobex.azulejar.ui.web_application.state

/**
 * Activity state type that causes navigation to another activity
 */
data class Navigate(val navigateTo: NavigateTo)
