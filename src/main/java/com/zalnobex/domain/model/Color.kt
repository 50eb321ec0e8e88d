/*
 * Immutable color entry holding identifiers, a color string, a title and a selection flag.
 */
package com.zalnobex.domain.model

data class Color(
    val id: Long,
    val uuid: String,
    val color: String,
    val title: String,
    val isSelected: Boolean
)
