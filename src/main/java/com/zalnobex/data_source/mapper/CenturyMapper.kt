/*
 * Maps centuries between the local model and the data model. Only the data model has an extra
 * list, and it is never filled from or saved to the local side.
 */
package com.zalnobex.data_source.mapper

import com.zalnobex.data_source.local.model.Century as LocalCentury
import com.zalnobex.data_source.model.Century as DataCentury

/**
 * The fifth argument is positional and always starts as a new empty list, and asLocalModel drops
 * it, so its contents do not survive a round trip.
 */
fun LocalCentury.asDataModel(): DataCentury = DataCentury(
    id = id,
    uuid = uuid,
    number = number,
    romanNumber = romanNumber,
    ArrayList()
)

fun DataCentury.asLocalModel(): LocalCentury = LocalCentury(
    id = id,
    uuid = uuid,
    number = number,
    romanNumber = romanNumber
)
