/*
 * Inserts a list of centuries through the local data source in one batch call and turns its
 * LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

internal suspend fun DataSourceImpl.insertCenturiesWork(centuries: List<Century>): DataResult<List<Long>> {
    // An empty input list is still passed on to the local data source, as an empty batch.
    val localCenturyList = centuries.map { it.asLocalModel() }
    return when (val localResult = _localDataSource.insertCenturies(localCenturyList)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
