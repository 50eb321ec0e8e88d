/*
 * Wraps a single NavigateTo target so it travels as one value.
 */
package com.zalnobex.azulejar.ui.panel_details.state

data class Navigate(
    val navigateTo: NavigateTo
)
