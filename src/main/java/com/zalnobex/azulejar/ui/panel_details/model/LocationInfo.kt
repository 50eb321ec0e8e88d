/*
 * Immutable value pairing a location id and address with latitude and longitude.
 */
package com.zalnobex.azulejar.ui.panel_details.model

data class LocationInfo(
    val id: Long,
    val address: String,
    val latitude: Double,
    val longitude: Double
)
