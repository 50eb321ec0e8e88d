/*
 * Maps the panel-to-century link between the data and domain models, carrying id, panelId and
 * centuryId unchanged both ways.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.data_source.model.PanelCentury as DataPanelCentury

fun DataPanelCentury.asDomainModel(): PanelCentury {
    return PanelCentury(
        id = this.id,
        panelId = this.panelId,
        centuryId = this.centuryId
    )
}

fun PanelCentury.asDataModel(): DataPanelCentury {
    return DataPanelCentury(
        id = this.id,
        panelId = this.panelId,
        centuryId = this.centuryId
    )
}
