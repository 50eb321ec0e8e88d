/*
 * Converts app settings between the data-store model and the data-layer model in both directions.
 * Each of the fifteen properties is handed over by name with no change, so settings read from
 * storage can be edited in the data layer and written back. Both functions list the same fields,
 * so a setting added to the models has to be added to both of them.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.data_store.model.AppSettings as LocalAppSettings
import com.zalnobex.data_source.model.AppSettings as DataAppSettings

/**
 * Every argument is named, so the order of the constructor parameters does not matter. A new field
 * left out here is not read from the stored settings; it is left to whatever the constructor does
 * without it.
 */
fun LocalAppSettings.asDataModel(): DataAppSettings = DataAppSettings(
    filesDir = filesDir,
    deviceLanguageCode = deviceLanguageCode,
    initialLanguageId = initialLanguageId,
    initialLanguageCode = initialLanguageCode,
    updatedAt = updatedAt,
    currentLanguageId = currentLanguageId,
    currentLanguageCode = currentLanguageCode,
    currentPanelId = currentPanelId,
    panelIdToFocusOnMap = panelIdToFocusOnMap,
    locationIdToFocusOnMap = locationIdToFocusOnMap,
    centuryFilters = centuryFilters,
    styleFilters = styleFilters,
    colorFilters = colorFilters,
    searchFilters = searchFilters,
    textFilters = textFilters
)

/**
 * This mirrors asDataModel field for field, going from the data layer back to the data-store
 * model.
 */
fun DataAppSettings.asLocalModel(): LocalAppSettings = LocalAppSettings(
    filesDir = filesDir,
    deviceLanguageCode = deviceLanguageCode,
    initialLanguageId = initialLanguageId,
    initialLanguageCode = initialLanguageCode,
    updatedAt = updatedAt,
    currentLanguageId = currentLanguageId,
    currentLanguageCode = currentLanguageCode,
    currentPanelId = currentPanelId,
    panelIdToFocusOnMap = panelIdToFocusOnMap,
    locationIdToFocusOnMap = locationIdToFocusOnMap,
    centuryFilters = centuryFilters,
    styleFilters = styleFilters,
    colorFilters = colorFilters,
    searchFilters = searchFilters,
    textFilters = textFilters
)
