/*
 * Links one title to a style and a language through their Long ids.
 */
package com.zalnobex.data_source.model

data class StyleTranslation(
    val title: String,
    val styleId: Long,
    val languageId: Long
)
