/*
 * Maps panel–style link rows between the local and data models. The row id, panel id and style id
 * are copied unchanged in both directions.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.PanelStyle as LocalPanelStyle
import com.zalnobex.data_source.model.PanelStyle as DataPanelStyle

fun LocalPanelStyle.asDataModel(): DataPanelStyle = DataPanelStyle(
    id = id,
    panelId = panelId,
    styleId = styleId
)

fun DataPanelStyle.asLocalModel(): LocalPanelStyle = LocalPanelStyle(
    id = id,
    panelId = panelId,
    styleId = styleId
)
