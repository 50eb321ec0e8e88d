/*
 * Maps related-panel links between the data and domain models, exchanging panelId and
 * relatedPanelId in both directions, so converting twice gives back the original pair.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.RelatedPanel
import com.zalnobex.data_source.model.RelatedPanel as DataRelatedPanel

fun DataRelatedPanel.asDomainModel(): RelatedPanel {
    return RelatedPanel(
        id = this.id,
        panelId = this.relatedPanelId,
        relatedPanelId = this.panelId
    )
}

fun RelatedPanel.asDataModel(): DataRelatedPanel {
    return DataRelatedPanel(
        id = this.id,
        panelId = this.relatedPanelId,
        relatedPanelId = this.panelId
    )
}
