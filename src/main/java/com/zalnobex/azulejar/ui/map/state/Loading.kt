/*
 * Loading state flag; constructing it without an argument sets isLoading to true.
 */
package com.zalnobex.azulejar.ui.map.state

data class Loading(val isLoading : Boolean = true)
