/*
 * Maps styles between the local and data models, copying the id, uuid and icon both ways. Only the
 * data side has an extra list.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.Style as LocalStyle
import com.zalnobex.data_source.model.Style as DataStyle

/**
 * The fourth positional argument is always a new empty list, and it is not written back by
 * asLocalModel.
 */
fun LocalStyle.asDataModel(): DataStyle = DataStyle(
    id = id,
    uuid = uuid,
    icon = icon,
    ArrayList()
)

fun DataStyle.asLocalModel(): LocalStyle = LocalStyle(
    id = id,
    uuid = uuid,
    icon = icon
)
