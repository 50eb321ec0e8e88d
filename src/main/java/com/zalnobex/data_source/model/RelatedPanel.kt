/*
 * Join row marking relatedPanelId as related to panelId, under its own row id.
 */
package com.zalnobex.data_source.model

data class RelatedPanel(
    val id: Long,
    val relatedPanelId: Long,
    val panelId: Long
)
