/*
 * Converts a remote tile between its data-source and domain models. All eight fields are copied
 * one to one, with no change to their values.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.RemoteTile

/**
 * Maps from the data-source tile to the domain tile. The source type is fully qualified because
 * only the domain name is imported.
 */
fun com.zalnobex.data_source.model.RemoteTile.asDomainModel(): RemoteTile =
    RemoteTile(
        id = id,
        name = name,
        period = period,
        colors = colors,
        style = style,
        shortDescription = shortDescription,
        longDescription = longDescription,
        imageName = imageName,
    )

/**
 * Maps the domain tile back to the data-source tile, field for field.
 */
fun RemoteTile.asDataModel(): com.zalnobex.data_source.model.RemoteTile =
    com.zalnobex.data_source.model.RemoteTile(
        id = id,
        name = name,
        period = period,
        colors = colors,
        style = style,
        shortDescription = shortDescription,
        longDescription = longDescription,
        imageName = imageName,
    )
