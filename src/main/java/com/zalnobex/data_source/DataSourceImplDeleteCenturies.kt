/*
 * Deletes several centuries through the local data source and converts the returned LocalResult
 * into the DataResult type that callers of DataSourceImpl receive.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

/**
 * Every century is mapped before the single local call, and the Int from a success is passed
 * through unchanged.
 */
internal suspend fun DataSourceImpl.deleteCenturiesWork(centuries: List<Century>): DataResult<Int> =
    when (val result = _localDataSource.deleteCenturies(centuries.map { it.asLocalModel() })) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
