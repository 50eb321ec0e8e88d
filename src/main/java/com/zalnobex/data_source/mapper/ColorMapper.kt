/*
 * Maps colors between the local and data models, copying the id, uuid and color value both ways.
 * Only the data side carries an extra list.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.Color as LocalColor
import com.zalnobex.data_source.model.Color as DataColor

/**
 * The trailing positional argument is always a new empty list, and asLocalModel does not write it
 * back.
 */
fun LocalColor.asDataModel(): DataColor = DataColor(
    id = id,
    uuid = uuid,
    color = color,
    ArrayList()
)

fun DataColor.asLocalModel(): LocalColor = LocalColor(
    id = id,
    uuid = uuid,
    color = color
)
