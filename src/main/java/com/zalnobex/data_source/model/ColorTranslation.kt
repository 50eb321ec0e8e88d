/*
 * Holds one color title in one language, linked by colorId and languageId.
 */
package com.zalnobex.data_source.model

data class ColorTranslation (
    val title: String,
    val colorId: Long,
    val languageId: Long
)
