/*
 * Upserts one color by mapping it to its local model, calling the local data source and rewrapping
 * the Long result or the error as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

internal suspend fun DataSourceImpl.upsertColorResult(color: Color): DataResult<Long> {
    val localColor = color.asLocalModel()
    return when (val result = _localDataSource.upsertColor(localColor)) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
