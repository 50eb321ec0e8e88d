/*
 * Holds one tile record as Gson decodes it from the language-specific tile endpoint, with each
 * property bound to the JSON key named in its SerializedName annotation.
 */
package com.zalnobex.data_source.remote.model

import com.google.gson.annotations.SerializedName

data class Tile(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("period") val period: String,
    @SerializedName("colors") val colors: List<String>,
    @SerializedName("style") val style: String,
    @SerializedName("shortDescription") val shortDescription: String,
    @SerializedName("longDescription") val longDescription: String,
    @SerializedName("imageName") val imageName: String
)
