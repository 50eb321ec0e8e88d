package com.zalnobex.azulejar.ui.splash_screen.state

/**
 * Splash activity state type that causes fragment display
 */
data class PresentFragment(val fragmentType: FragmentType)
