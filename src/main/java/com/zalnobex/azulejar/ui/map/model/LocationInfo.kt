/*
 * Immutable value holding a map position as latitude, longitude and a zoom level.
 */
package com.zalnobex.azulejar.ui.map.model

data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val zoom: Double
)
