/*
 * Deletes one color through the local data source and wraps the same Int in DataResult.Success.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

/**
 * Errors go through getDataResultErrorFromLocalError.
 */
internal suspend fun DataSourceImpl.deleteColor(color: Color): DataResult<Int> =
    when (val result = _localDataSource.deleteColor(color.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
