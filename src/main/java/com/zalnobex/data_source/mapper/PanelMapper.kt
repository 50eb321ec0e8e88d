/*
 * Maps panels between the local and data models, copying the id, uuid, name, author, date, image
 * and official flag both ways. Only the data side has an extra list.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.Panel as LocalPanel
import com.zalnobex.data_source.model.Panel as DataPanel

/**
 * The last positional argument is always a new empty list; asLocalModel ignores it, so it is lost
 * on a round trip.
 */
fun LocalPanel.asDataModel(): DataPanel = DataPanel(
    id = id,
    uuid = uuid,
    name = name,
    author = author,
    date = date,
    image = image,
    isOfficial = isOfficial,
    ArrayList()
)

fun DataPanel.asLocalModel(): LocalPanel = LocalPanel(
    id = id,
    uuid = uuid,
    name = name,
    author = author,
    date = date,
    image = image,
    isOfficial = isOfficial
)
