package com.zalnobex.azulejar.data.mapper

import com.zalnobex.data_source.model.StyleTranslation
import com.zalnobex.domain.model.Style

fun com.zalnobex.data_source.model.Style.asDomainModel(languageId: Long): Style {

    var translation: StyleTranslation? = null

    // Select the translation according to the languageId
    for (t in translations) {
        // There is no break, so if several translations share the languageId, the last one wins.
        if (t.languageId == languageId) {
            translation = t
        }
    }

    // Get the style title according to the chosen translation
    val title = translation?.title ?: ""

    // When no translation matches, the title is empty but isSelected is still false.
    return Style(
        id = id,
        uuid = uuid,
        icon = icon,
        title = title,
        isSelected = false
    )
}

/**
 * Only one translation, for this languageId, is built, so the style's other translations are not
 * carried back.
 */
fun Style.asDataModel(languageId: Long): com.zalnobex.data_source.model.Style =
    com.zalnobex.data_source.model.Style(
        id = id,
        uuid = uuid,
        icon = icon,
        translations = mutableListOf(StyleTranslation(title, id, languageId)),
    )
