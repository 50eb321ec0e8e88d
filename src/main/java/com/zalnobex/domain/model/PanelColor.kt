package com.zalnobex.domain.model

/**
 * Pairs a panel id with a color id; panels hold several colors.
 */
data class PanelColor(
    val id: Long,
    val panelId: Long,
    val colorId: Long
)
