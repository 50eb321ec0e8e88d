package com.zalnobex.azulejar.ui.main.state

/**
 * Tipo a dónde se debe navegar.
 */
enum class NavigateTo {
	PROJECT_ACTIVITY,
	INFORMATION_ACTIVITY,
	WEB_APPLICATION_ACTIVITY,
	PANEL_ACTIVITY,
	/**
	 * Unlike the other constants, this target names no activity.
	 */
	CLOSE_APPLICATION,
}
