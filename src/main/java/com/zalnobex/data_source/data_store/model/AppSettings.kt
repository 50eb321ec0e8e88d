/*
 * Holds one immutable snapshot of app settings: the files directory, language choices, the current
 * panel, map focus targets and five string-set filters.
 */
package com.zalnobex.data_source.data_store.model

/**
 * Being a data class, it compares by value and offers copy(), so a changed setting means building
 * a new instance.
 */
data class AppSettings (
    val filesDir : String,
    val deviceLanguageCode : String,
    val initialLanguageId : Long,
    val initialLanguageCode : String,
    val updatedAt : String,
    val currentLanguageId : Long,
    val currentLanguageCode : String,
    val currentPanelId : Long,
    val panelIdToFocusOnMap : Long,
    val locationIdToFocusOnMap : Long,
    val centuryFilters : Set<String>,
    val styleFilters : Set<String>,
    val colorFilters : Set<String>,
    val searchFilters : Set<String>,
    val textFilters : Set<String>
)
