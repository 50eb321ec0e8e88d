/*
 * Immutable record for one map marker: numeric id, UUID string, display name, integer icon value
 * and coordinates.
 */
package com.zalnobex.azulejar.ui.map.model

data class MarkerInfo(
    val id: Long,
    val uuid: String,
    val name: String,
    val icon: Int,
    val latitude: Double,
    val longitude: Double
)
