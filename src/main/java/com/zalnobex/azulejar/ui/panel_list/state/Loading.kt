/*
 * Holds a loading flag; constructing it with no arguments means loading is on.
 */
package com.zalnobex.azulejar.ui.panel_list.state

data class Loading(
    val isLoading: Boolean = true
)
