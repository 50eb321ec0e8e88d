/*
 * Loading flag for the screen; it defaults to true when constructed without arguments.
 */
package com.zalnobex.azulejar.ui.free_search.state

data class Loading(
    val isLoading: Boolean = true
)
