/*
 * Join row linking one panel to one century by their numeric ids.
 */
package com.zalnobex.data_source.model

data class PanelCentury(
    val id: Long,
    val panelId: Long,
    val centuryId: Long
)
