/*
 * Converts panels between the data model, which holds translations for each language, and the
 * domain model, which holds one language's resume and description plus related entities.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.data_source.model.PanelTranslation
import com.zalnobex.domain.model.Panel
import com.zalnobex.data_source.model.Panel as DataPanel

fun DataPanel.asDomainModel(languageId: Long): Panel {
    // The last translation for the language wins, and missing text becomes empty strings.
    val translation = this.translations.lastOrNull { it.languageId == languageId }
    // Relations are not loaded here. century and style are null, and the other lists start
    // empty.
    return Panel(
        id = this.id,
        uuid = this.uuid,
        name = this.name,
        author = this.author,
        date = this.date,
        image = this.image,
        isOfficial = this.isOfficial,
        resume = translation?.resume ?: "",
        description = translation?.description ?: "",
        century = null,
        locations = mutableListOf(),
        style = null,
        colors = mutableListOf(),
        relatedPanels = mutableListOf(),
    )
}

fun Panel.asDataModel(languageId: Long): DataPanel {
    // Only one translation is built here. Century, locations, style, colors and related panels
    // have no field in the data model, so they are not written back.
    val translations = mutableListOf(
        PanelTranslation(
            resume = this.resume,
            description = this.description,
            panelId = this.id,
            languageId = languageId
        )
    )
    return DataPanel(
        id = this.id,
        uuid = this.uuid,
        name = this.name,
        author = this.author,
        date = this.date,
        image = this.image,
        isOfficial = this.isOfficial,
        translations = translations
    )
}
