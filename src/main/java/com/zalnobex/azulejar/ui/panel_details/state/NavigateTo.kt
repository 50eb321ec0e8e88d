/*
 * Lists navigation targets; MAIN_ACTIVITY is its only constant.
 */
package com.zalnobex.azulejar.ui.panel_details.state

enum class NavigateTo {
    MAIN_ACTIVITY
}
