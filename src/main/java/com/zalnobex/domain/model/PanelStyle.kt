package com.zalnobex.domain.model

/**
 * Pairs a panel id with a style id; Panel holds at most one.
 */
data class PanelStyle(
    val id: Long,
    val panelId: Long,
    val styleId: Long
)
