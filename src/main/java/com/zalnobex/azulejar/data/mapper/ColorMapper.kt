/*
 * Converts colors between the data model, which has per-language translations, and the domain
 * model, which has one title and a selection flag.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.data_source.model.ColorTranslation
import com.zalnobex.domain.model.Color
import com.zalnobex.data_source.model.Color as DataColor

fun DataColor.asDomainModel(languageId: Long): Color {
    // Picks the last translation matching the language. With none, the title is empty, and
    // isSelected starts false.
    val translation = this.translations.lastOrNull { it.languageId == languageId }
    return Color(
        id = this.id,
        uuid = this.uuid,
        color = this.color,
        title = translation?.title ?: "",
        isSelected = false
    )
}

fun Color.asDataModel(languageId: Long): DataColor {
    // The data model gets a single translation, for the given language only.
    val translations = mutableListOf(
        ColorTranslation(
            title = this.title,
            colorId = this.id,
            languageId = languageId
        )
    )
    return DataColor(
        id = this.id,
        uuid = this.uuid,
        color = this.color,
        translations = translations
    )
}
