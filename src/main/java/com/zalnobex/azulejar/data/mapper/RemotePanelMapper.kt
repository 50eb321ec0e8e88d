/*
 * Converts a remote panel between its data-source and domain models in both directions. Each of
 * the eleven fields is passed across one to one, with no renaming or conversion of values.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.RemotePanel

/**
 * Builds the domain panel. The data-source type must be written in full because the domain class
 * with the same name is the one imported.
 */
fun com.zalnobex.data_source.model.RemotePanel.asDomainModel(): RemotePanel =
    RemotePanel(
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
        relatedPanels = relatedPanels,
    )

/**
 * Builds the data-source panel from the domain one, using the same field list as the function
 * above.
 */
fun RemotePanel.asDataModel(): com.zalnobex.data_source.model.RemotePanel =
    com.zalnobex.data_source.model.RemotePanel(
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
        relatedPanels = relatedPanels,
    )
