/*
 * Maps a color's translated title between the local and data models. The title, the color id and
 * the language id are copied unchanged in both directions, with no lookup or validation.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.ColorTranslation as LocalColorTranslation
import com.zalnobex.data_source.model.ColorTranslation as DataColorTranslation

fun LocalColorTranslation.asDataModel(): DataColorTranslation = DataColorTranslation(
    title = title,
    colorId = colorId,
    languageId = languageId
)

fun DataColorTranslation.asLocalModel(): LocalColorTranslation = LocalColorTranslation(
    title = title,
    colorId = colorId,
    languageId = languageId
)
