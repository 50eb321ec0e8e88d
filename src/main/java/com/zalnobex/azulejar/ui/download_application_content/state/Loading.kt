/*
 * Holds the loading flag; constructing it without an argument gives isLoading true.
 */
package com.zalnobex.azulejar.ui.download_application_content.state

data class Loading(val isLoading: Boolean = true)
