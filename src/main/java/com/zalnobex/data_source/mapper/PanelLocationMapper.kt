/*
 * Maps a panel's location between the local and data models in both directions. The id, address,
 * latitude, longitude and panel id are copied unchanged, so the coordinates are not rounded or
 * converted here.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.PanelLocation as LocalPanelLocation
import com.zalnobex.data_source.model.PanelLocation as DataPanelLocation

fun LocalPanelLocation.asDataModel(): DataPanelLocation = DataPanelLocation(
    id = id,
    address = address,
    latitude = latitude,
    longitude = longitude,
    panelId = panelId
)

fun DataPanelLocation.asLocalModel(): LocalPanelLocation = LocalPanelLocation(
    id = id,
    address = address,
    latitude = latitude,
    longitude = longitude,
    panelId = panelId
)
