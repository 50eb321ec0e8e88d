/*
 * Maps a style's translated title between the local and data models. The title, the style id and
 * the language id are copied unchanged in both directions, so a round trip keeps all three.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.StyleTranslation as LocalStyleTranslation
import com.zalnobex.data_source.model.StyleTranslation as DataStyleTranslation

fun LocalStyleTranslation.asDataModel(): DataStyleTranslation = DataStyleTranslation(
    title = title,
    styleId = styleId,
    languageId = languageId
)

fun DataStyleTranslation.asLocalModel(): LocalStyleTranslation = LocalStyleTranslation(
    title = title,
    styleId = styleId,
    languageId = languageId
)
