/*
 * Join row linking one panel to one style by their numeric ids.
 */
package com.zalnobex.data_source.model

data class PanelStyle(
    val id: Long,
    val panelId: Long,
    val styleId: Long
)
