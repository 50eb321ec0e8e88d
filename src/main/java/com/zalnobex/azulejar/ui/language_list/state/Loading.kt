/*
 * Loading state flag; because isLoading defaults to true, Loading() means loading is in progress.
 */
package com.zalnobex.azulejar.ui.language_list.state

data class Loading(
    val isLoading: Boolean = true
)
