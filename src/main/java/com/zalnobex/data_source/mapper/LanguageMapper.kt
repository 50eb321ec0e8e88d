/*
 * Maps languages between the local and data models in both directions. The id, position, code,
 * title, both icons and the enabled flag are copied unchanged, so none of the seven values is
 * dropped or derived on the way.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.Language as LocalLanguage
import com.zalnobex.data_source.model.Language as DataLanguage

fun LocalLanguage.asDataModel(): DataLanguage = DataLanguage(
    id = id,
    position = position,
    code = code,
    title = title,
    mainIcon = mainIcon,
    secondaryIcon = secondaryIcon,
    enabled = enabled
)

fun DataLanguage.asLocalModel(): LocalLanguage = LocalLanguage(
    id = id,
    position = position,
    code = code,
    title = title,
    mainIcon = mainIcon,
    secondaryIcon = secondaryIcon,
    enabled = enabled
)
