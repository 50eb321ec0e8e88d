package com.zalnobex.data_source.local.model

/**
 * Data-class equality covers all five fields, including the exact latitude and longitude doubles.
 */
data class PanelLocation(
    val id: Long,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val panelId: Long
)
