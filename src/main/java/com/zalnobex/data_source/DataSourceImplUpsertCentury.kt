/*
 * Upserts a single century through the local data source after mapping it, rewrapping the Long it
 * returns as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

internal suspend fun DataSourceImpl.upsertCenturyWork(century: Century): DataResult<Long> {
    val localCentury = century.asLocalModel()
    // On success, the data passes through unchanged.
    return when (val result = _localDataSource.upsertCentury(localCentury)) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
