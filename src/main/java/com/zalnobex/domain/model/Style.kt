/*
 * Value type for a style: two ids, an Int icon, a title and a selection flag.
 */
package com.zalnobex.domain.model

data class Style(
    val id: Long,
    val uuid: String,
    val icon: Int,
    val title: String,
    val isSelected: Boolean
)
