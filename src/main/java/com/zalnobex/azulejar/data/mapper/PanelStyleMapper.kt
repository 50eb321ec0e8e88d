/*
 * Maps the panel-to-style link between the data and domain models. id, panelId and styleId are
 * copied unchanged both ways.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.PanelStyle
import com.zalnobex.data_source.model.PanelStyle as DataPanelStyle

fun DataPanelStyle.asDomainModel(): PanelStyle {
    return PanelStyle(
        id = this.id,
        panelId = this.panelId,
        styleId = this.styleId
    )
}

fun PanelStyle.asDataModel(): DataPanelStyle {
    return DataPanelStyle(
        id = this.id,
        panelId = this.panelId,
        styleId = this.styleId
    )
}
