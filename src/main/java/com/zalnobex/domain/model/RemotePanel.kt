package com.zalnobex.domain.model

/**
 * Ids are strings here, and address, latitude and longitude arrive as separate lists.
 */
data class RemotePanel(
    val id: String,
    val name: String,
    val author: String,
    val date: String,
    val imageName: String,
    val azulejoIds: List<String>,
    val isOfficial: Boolean,
    val addresses: List<String>,
    val latitudes: List<Double>,
    val longitudes: List<Double>,
    val relatedPanels: List<String>
)
