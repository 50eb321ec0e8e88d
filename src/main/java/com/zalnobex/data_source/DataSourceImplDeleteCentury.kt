/*
 * Deletes one century by mapping it to its local model, handing it to the local data source, and
 * translating the LocalResult outcome.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

/**
 * A success keeps the local Int as is.
 */
internal suspend fun DataSourceImpl.deleteCenturyWork(century: Century): DataResult<Int> =
    when (val result = _localDataSource.deleteCentury(century.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
