package com.zalnobex.azulejar.ui.main.state

/**
 * Clase para generar un evento de navegación.
 *
 * @param navigateTo Destino de navegación.
 */
data class Navigate(val navigateTo: NavigateTo)
