package com.zalnobex.azulejar.ui.main.model

/**
 * Equality and hashing compare all four fields, not only id.
 */
data class LanguageInfo(
    val id: Long,
    val code: String,          // Código del idioma
    val title: String,         // Título a mostrar
    val textIcon: String       // Texto corto para el "icono"
)
