package com.zalnobex.data_source.local.model

/**
 * Equality and hashCode cover id, uuid and icon together, not uuid alone.
 */
data class Style(
    val id: Long,
    val uuid: String,
    val icon: Int
)
