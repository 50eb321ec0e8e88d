/*
 * Converts languages between the data-source and domain models by passing all seven fields by name
 * in both directions. No translation lookup is involved, so neither function takes a language id.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.Language
import com.zalnobex.data_source.model.Language as DataLanguage

fun DataLanguage.asDomainModel(): Language {
    return Language(
        id = this.id,
        position = this.position,
        code = this.code,
        title = this.title,
        mainIcon = this.mainIcon,
        secondaryIcon = this.secondaryIcon,
        enabled = this.enabled
    )
}

fun Language.asDataModel(): DataLanguage {
    return DataLanguage(
        id = this.id,
        position = this.position,
        code = this.code,
        title = this.title,
        mainIcon = this.mainIcon,
        secondaryIcon = this.secondaryIcon,
        enabled = this.enabled
    )
}
