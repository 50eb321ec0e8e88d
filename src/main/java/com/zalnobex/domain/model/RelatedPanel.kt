package com.zalnobex.domain.model

/**
 * Links two panels by id: panelId is paired with relatedPanelId.
 */
data class RelatedPanel(
    val id: Long,
    val relatedPanelId: Long,
    val panelId: Long
)
