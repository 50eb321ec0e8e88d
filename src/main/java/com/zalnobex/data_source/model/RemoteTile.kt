/*
 * Holds one tile record as plain strings, with its colors kept as a list of strings.
 */
package com.zalnobex.data_source.model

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
