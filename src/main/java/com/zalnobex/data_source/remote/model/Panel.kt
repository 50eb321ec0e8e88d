/*
 * Holds one panel record as Gson decodes it from the panel list endpoint.
 */
package com.zalnobex.data_source.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection without running the constructor, so a JSON key that is
 * absent leaves its property null despite the non-null type.
 */
data class Panel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("author") val author: String,
    @SerializedName("date") val date: String,
    @SerializedName("imageName") val imageName: String,
    @SerializedName("azulejoIDs") val azulejoIds: List<String>,
    @SerializedName("isOfficial") val isOfficial: Boolean,
    @SerializedName("buildingLocations") val addresses: List<String>,
    @SerializedName("latitudes") val latitudes: List<Double>,
    @SerializedName("longitudes") val longitudes: List<Double>,
    @SerializedName("relatedPanelNames") val relatedPanels: List<String>
)
