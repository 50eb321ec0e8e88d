package com.zalnobex.data_source.local.model

/**
 * Equality includes id, so one panel pair stored under two ids compares unequal.
 */
data class RelatedPanel(
    val id: Long,
    val relatedPanelId: Long,
    val panelId: Long
)
