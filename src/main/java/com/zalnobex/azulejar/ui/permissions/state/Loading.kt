/*
 * Holds a loading flag that is true when built with no arguments.
 */
package com.zalnobex.azulejar.ui.permissions.state

data class Loading(
	val isLoading: Boolean = true
)
