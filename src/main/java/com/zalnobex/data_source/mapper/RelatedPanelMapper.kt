/*
 * Maps related-panel rows between the local and data models. The row id and both panel ids are
 * copied unchanged in both directions, keeping relatedPanelId and panelId in their own fields.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.RelatedPanel as LocalRelatedPanel
import com.zalnobex.data_source.model.RelatedPanel as DataRelatedPanel

fun LocalRelatedPanel.asDataModel(): DataRelatedPanel = DataRelatedPanel(
    id = id,
    relatedPanelId = relatedPanelId,
    panelId = panelId
)

fun DataRelatedPanel.asLocalModel(): LocalRelatedPanel = LocalRelatedPanel(
    id = id,
    relatedPanelId = relatedPanelId,
    panelId = panelId
)
