/*
 * Immutable row data for one style option, holding an icon resource Int and selection flag.
 */
package com.zalnobex.azulejar.ui.filter_list.model

data class StyleInfo(
    val id : Long,
    val icon: Int,
    val title: String,
    val isSelected : Boolean
)
