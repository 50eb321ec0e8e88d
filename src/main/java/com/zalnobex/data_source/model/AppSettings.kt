/*
 * Groups the app's settings in read-only fields: the files directory, the device language, the
 * initial and current language, the panel and location ids for map focus, and five sets of filter
 * strings.
 */
package com.zalnobex.data_source.model

/**
 * Every field is a val, so changing a setting means building a new instance, for example with
 * copy().
 */
data class AppSettings (
    // Immutable information
    val filesDir: String,

    // Device language
    val deviceLanguageCode: String,

    // User language preferences
    val initialLanguageId: Long,
    val initialLanguageCode: String,

    val updatedAt: String,
    val currentLanguageId: Long,
    val currentLanguageCode: String,
    val currentPanelId: Long,
    val panelIdToFocusOnMap: Long,
    val locationIdToFocusOnMap: Long,

    // User filters
    val centuryFilters: Set<String>,
    val styleFilters: Set<String>,
    val colorFilters: Set<String>,
    val searchFilters: Set<String>,
    val textFilters: Set<String>
)
