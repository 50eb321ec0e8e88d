package com.zalnobex.azulejar.ui.splash_screen.state

/**
 * Splash screen activity state enumerated type that determines possible fragment destinations for each different
 * app state
 */
enum class FragmentType {
    /**
     * A PresentFragment carries exactly one of these two fragment destinations.
     */
    LIST_LANGUAGES,
    DOWNLOAD_APPLICATION_CONTENT
}
