/*
 * Maps a century's translated title between the local and data models in both directions. The
 * title, the century id and the language id are passed through unchanged, so a round trip keeps
 * all three.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.CenturyTranslation as LocalCenturyTranslation
import com.zalnobex.data_source.model.CenturyTranslation as DataCenturyTranslation

fun LocalCenturyTranslation.asDataModel(): DataCenturyTranslation = DataCenturyTranslation(
    title = title,
    centuryId = centuryId,
    languageId = languageId
)

fun DataCenturyTranslation.asLocalModel(): LocalCenturyTranslation = LocalCenturyTranslation(
    title = title,
    centuryId = centuryId,
    languageId = languageId
)
