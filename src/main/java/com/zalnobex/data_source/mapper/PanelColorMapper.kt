/*
 * Maps panel–color link rows between the local and data models. The row id, panel id and color id
 * are copied unchanged in both directions.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.PanelColor as LocalPanelColor
import com.zalnobex.data_source.model.PanelColor as DataPanelColor

fun LocalPanelColor.asDataModel(): DataPanelColor = DataPanelColor(
    id = id,
    panelId = panelId,
    colorId = colorId
)

fun DataPanelColor.asLocalModel(): LocalPanelColor = LocalPanelColor(
    id = id,
    panelId = panelId,
    colorId = colorId
)
