/*
 * Converts centuries between a data model holding translations for each language and a domain
 * model holding one language's title.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.data_source.model.CenturyTranslation
import com.zalnobex.domain.model.Century
import com.zalnobex.data_source.model.Century as DataCentury

fun DataCentury.asDomainModel(languageId: Long): Century {
    // The last translation matching the language wins. With none, the title is empty, and
    // isSelected always starts false.
    val translation = this.translations.lastOrNull { it.languageId == languageId }
    return Century(
        id = this.id,
        uuid = this.uuid,
        number = this.number,
        romanNumber = this.romanNumber,
        title = translation?.title ?: "",
        isSelected = false
    )
}

fun Century.asDataModel(languageId: Long): DataCentury {
    // Builds one translation, for the given language only.
    val translations = mutableListOf(
        CenturyTranslation(
            title = this.title,
            centuryId = this.id,
            languageId = languageId
        )
    )
    return DataCentury(
        id = this.id,
        uuid = this.uuid,
        number = this.number,
        romanNumber = this.romanNumber,
        translations = translations
    )
}
