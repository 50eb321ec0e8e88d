package com.zalnobex.azulejar.ui.filter_list.state

/**
 * Used to represent objects that helps to know the state of the filter
 **/

data class Loading(
    val isLoading: Boolean = true // if there is loading
)
