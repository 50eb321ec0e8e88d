package com.zalnobex.data_source.local.model

/**
 * Has no id field, so equality and hashing use all four values together.
 */
data class PanelTranslation(
    val resume: String,
    val description: String,
    val panelId: Long,
    val languageId: Long,
)
