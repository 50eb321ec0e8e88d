/*
 * Maps a panel's translated text between the local and data models in both directions. The resume,
 * description, panel id and language id are copied unchanged, with no trimming or fallback for
 * missing text.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.PanelTranslation as LocalPanelTranslation
import com.zalnobex.data_source.model.PanelTranslation as DataPanelTranslation

fun LocalPanelTranslation.asDataModel(): DataPanelTranslation = DataPanelTranslation(
    resume = resume,
    description = description,
    panelId = panelId,
    languageId = languageId
)

fun DataPanelTranslation.asLocalModel(): LocalPanelTranslation = LocalPanelTranslation(
    resume = resume,
    description = description,
    panelId = panelId,
    languageId = languageId
)
