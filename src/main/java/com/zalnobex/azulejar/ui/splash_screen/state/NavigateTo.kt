package com.zalnobex.azulejar.ui.splash_screen.state

/**
 * Activity state enumerated type that determines possible destinations for Navigate event
 */
enum class NavigateTo {
    /**
     * A splash Navigate carries one of these two; only MAIN_ACTIVITY names an activity.
     */
    MAIN_ACTIVITY,
    CLOSE_APPLICATION
}
