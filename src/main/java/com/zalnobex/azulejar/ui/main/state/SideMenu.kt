package com.zalnobex.azulejar.ui.main.state

/**
 * Clase para generar un evento del menú lateral.
 *
 * @param state Estado abierto o cerrado del menú.
 */
data class SideMenu(val state: State)
