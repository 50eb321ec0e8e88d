/*
 * Lighter panel record keeping only id, uuid, name, date and image.
 */
package com.zalnobex.azulejar.ui.panel_details.model

data class RelatedPanelInfo(
    val id    : Long,
    val uuid  : String,
    val name  : String,
    val date  : String,
    val image : String,
)
