package com.zalnobex.azulejar.ui.main.state

/**
 * Clase para generar un evento de presentar un fragment.
 *
 * @param fragmentType El tipo de fragment a presentar.
 */
data class PresentFragment(val fragmentType: FragmentType)
