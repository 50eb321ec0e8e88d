/*
 * Immutable row data for one century option in a filter list, with its selection flag.
 */
package com.zalnobex.azulejar.ui.filter_list.model

data class CenturyInfo(
    val id: Long,
    val romanNumber: String,
    val title: String,
    val isSelected : Boolean
)
