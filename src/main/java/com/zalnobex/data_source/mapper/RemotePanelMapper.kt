/*
 * Converts a panel received from the remote source into the data-layer RemotePanel. There is only
 * this one direction. All eleven properties, including the address, latitude and longitude
 * collections, are copied unchanged.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.model.RemotePanel
import com.zalnobex.data_source.remote.model.Panel

fun Panel.asDataModel(): RemotePanel = RemotePanel(
    id = id,
    name = name,
    author = author,
    date = date,
    imageName = imageName,
    azulejoIds = azulejoIds,
    isOfficial = isOfficial,
    addresses = addresses,
    latitudes = latitudes,
    longitudes = longitudes,
    relatedPanels = relatedPanels
)
