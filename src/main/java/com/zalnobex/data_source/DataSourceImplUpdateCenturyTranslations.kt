/*
 * Batch form of the century translation update: all items are mapped to local models first, then
 * written in one call to the local data source.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

@Suppress("LongMethod")
suspend fun DataSourceImpl.updateCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int> {
    // An empty input list maps to an empty list and is still passed on, so the local source
    // decides the result.
    val localCenturyTranslations = centuryTranslations.map { it.asLocalModel() }
    return when (val result = this._localDataSource.updateCenturyTranslations(localCenturyTranslations)) {
        is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
        is LocalResult.Success -> DataResult.Success(data = result.data)
    }
}
