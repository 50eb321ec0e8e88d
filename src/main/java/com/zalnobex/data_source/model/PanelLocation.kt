/*
 * Places one panel at a text address and a latitude/longitude pair of doubles.
 */
package com.zalnobex.data_source.model

data class PanelLocation(
    val id: Long,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val panelId: Long
)
