/*
 * Progress state; a Loading created without arguments means loading is shown.
 */
package com.zalnobex.azulejar.ui.information.state

data class Loading(
    val isLoading: Boolean = true
)
