/*
 * Maps panel–century link rows between the local and data models. Each row's own id, panel id and
 * century id are copied unchanged in both directions.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.PanelCentury as LocalPanelCentury
import com.zalnobex.data_source.model.PanelCentury as DataPanelCentury

fun LocalPanelCentury.asDataModel(): DataPanelCentury = DataPanelCentury(
    id = id,
    panelId = panelId,
    centuryId = centuryId
)

fun DataPanelCentury.asLocalModel(): LocalPanelCentury = LocalPanelCentury(
    id = id,
    panelId = panelId,
    centuryId = centuryId
)
