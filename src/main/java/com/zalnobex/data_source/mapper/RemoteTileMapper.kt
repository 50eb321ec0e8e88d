/*
 * Converts a remote tile into the data-layer RemoteTile in one direction only. All eight
 * properties are copied by name with no change.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.model.RemoteTile
import com.zalnobex.data_source.remote.model.Tile

fun Tile.asDataModel(): RemoteTile = RemoteTile(
    id = id,
    name = name,
    period = period,
    colors = colors,
    style = style,
    shortDescription = shortDescription,
    longDescription = longDescription,
    imageName = imageName
)
