/*
 * Immutable data class holding one tile's name, period, colors, style, descriptions and image
 * name.
 */
package com.zalnobex.domain.model

data class RemoteTile(
    val id: String,
    val name: String,
    val period: String,
    val colors: List<String>,
    val style: String,
    val shortDescription: String,
    val longDescription: String,
    val imageName: String
)
