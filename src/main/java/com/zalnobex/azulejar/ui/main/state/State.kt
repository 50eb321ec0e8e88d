package com.zalnobex.azulejar.ui.main.state

/**
 * Enum para un estado abierto o cerrado.
 */
enum class State {
	/**
	 * Only two values, so a when over State needs no else branch.
	 */
	OPEN,
	CLOSE,
}
