/*
 * Maps the panel-to-color link between the data and domain models. id, panelId and colorId pass
 * through unchanged in either direction.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.PanelColor
import com.zalnobex.data_source.model.PanelColor as DataPanelColor

fun DataPanelColor.asDomainModel(): PanelColor {
    return PanelColor(
        id = this.id,
        panelId = this.panelId,
        colorId = this.colorId
    )
}

fun PanelColor.asDataModel(): DataPanelColor {
    return DataPanelColor(
        id = this.id,
        panelId = this.panelId,
        colorId = this.colorId
    )
}
