/*
 * Converts app settings between the data-source model and the domain model, with one function for
 * each direction. All fifteen fields are passed across by name, and no value is changed. Both
 * functions need editing whenever either model gains a field.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.AppSettings
import com.zalnobex.data_source.model.AppSettings as DataAppSettings

/**
 * A round trip through both functions gives back settings with the same value in every field.
 */
fun DataAppSettings.asDomainModel(): AppSettings {
    return AppSettings(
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
}

/**
 * Field values, the filters included, are handed over as the same object references, with no copy
 * made here.
 */
fun AppSettings.asDataModel(): DataAppSettings {
    return DataAppSettings(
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
}
