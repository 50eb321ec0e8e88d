/*
 * Join row linking one panel to one colour by their numeric ids.
 */
package com.zalnobex.data_source.model

data class PanelColor(
    val id: Long,
    val panelId: Long,
    val colorId: Long
)
