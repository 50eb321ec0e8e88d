package com.zalnobex.domain.model

/**
 * One address with its coordinates, tied back to its panel by panelId.
 */
data class PanelLocation(
    val id: Long,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val panelId: Long
)
