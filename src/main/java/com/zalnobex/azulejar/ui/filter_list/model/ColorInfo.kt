/*
 * Immutable row data for one colour option in a filter list, with its selection flag.
 */
package com.zalnobex.azulejar.ui.filter_list.model

data class ColorInfo(
    val id: Long,
    val color: String,
    val title: String,
    val isSelected : Boolean
)
