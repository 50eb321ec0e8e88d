package com.zalnobex.data_source.local.model

/**
 * Equality includes id, so the same panelId/styleId pair under two ids compares unequal.
 */
data class PanelStyle(
    val id: Long,
    val panelId: Long,
    val styleId: Long
)
