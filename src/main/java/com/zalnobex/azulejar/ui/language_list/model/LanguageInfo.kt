/*
 * Immutable value object for one language entry, carrying an identifier, code, labels and a
 * selection flag.
 */
package com.zalnobex.azulejar.ui.language_list.model

data class LanguageInfo (
    val id: Long,
    val code: String,
    val title: String,
    val textIcon: String,
    val isSelected: Boolean
)
