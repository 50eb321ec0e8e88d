/*
 * Immutable panel record with text fields, an image string, its locations and text filters.
 */
package com.zalnobex.azulejar.ui.panel_details.model

/**
 * relatedPanels nests full PanelInfo values, each with its own related list.
 */
data class PanelInfo(
    val id            : Long,
    val uuid          : String,
    val name          : String,
    val date          : String,
    val image         : String,
    val resume        : String,
    val description   : String,
    val locations     : List<LocationInfo>,
    val textFilters   : List<String>,
    val relatedPanels : List<PanelInfo>
)
