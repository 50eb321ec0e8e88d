/*
 * Loading flag wrapper; constructing it without arguments yields isLoading true.
 */
package com.zalnobex.azulejar.ui.panel_details.state

data class Loading(val isLoading: Boolean = true)
