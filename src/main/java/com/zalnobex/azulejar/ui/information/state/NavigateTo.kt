/*
 * Destinations the information screen can request; MAIN_ACTIVITY is the only one.
 */
package com.zalnobex.azulejar.ui.information.state

enum class NavigateTo {
    MAIN_ACTIVITY
}
