package com.zalnobex.domain.model

/**
 * Pairs one panel id with one century id under its own id.
 */
data class PanelCentury(
    val id: Long,
    val panelId: Long,
    val centuryId: Long
)
