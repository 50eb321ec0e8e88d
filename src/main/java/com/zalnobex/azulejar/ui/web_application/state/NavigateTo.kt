package com.zalnobex.azulejar.ui.web_application.state

/**
 * Activity state enumerated type that determines possible destinations for Navigate event
 */
enum class NavigateTo {
    /**
     * The only destination that a Navigate in this package can request.
     */
    MAIN_ACTIVITY
}
