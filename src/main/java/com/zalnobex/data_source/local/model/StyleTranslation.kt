package com.zalnobex.data_source.local.model

/**
 * Has no id field, so identical rows are equal and collapse in sets.
 */
data class StyleTranslation(
    val title: String,
    val styleId: Long,
    val languageId: Long,
)
