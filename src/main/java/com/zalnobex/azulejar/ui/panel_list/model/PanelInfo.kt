/*
 * Immutable panel record holding numeric and string identifiers, a name and an image string.
 */
package com.zalnobex.azulejar.ui.panel_list.model

data class PanelInfo(
    val id: Long,
    val uuid: String,
    val name: String,
    val image: String
)
