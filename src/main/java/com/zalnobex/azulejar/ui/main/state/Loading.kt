package com.zalnobex.azulejar.ui.main.state

/**
 * Estado de carga que informa si se está o no cargando.
 *
 * @param isLoading `true` si se está cargando.
 */
data class Loading(val isLoading: Boolean = true)
