/*
 * Inserts one century through the local data source and wraps the Long it returns in a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

internal suspend fun DataSourceImpl.insertCenturyWork(century: Century): DataResult<Long> {
    val localCentury = century.asLocalModel()
    // Local errors go through getDataResultErrorFromLocalError, so callers only ever see
    // DataResult types.
    return when (val localResult = _localDataSource.insertCentury(localCentury)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
