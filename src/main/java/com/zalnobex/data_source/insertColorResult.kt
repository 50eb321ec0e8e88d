/*
 * Inserts one Color through the local data source and turns its LocalResult into a DataResult
 * holding the returned Long.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

internal suspend fun DataSourceImpl.insertColorResult(color: Color): DataResult<Long> {
    val colorLocal = color.asLocalModel()
    // The result is stored first so the when below can smart-cast it to Error or Success.
    val result = _localDataSource.insertColor(colorLocal)
    return when (result) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        is LocalResult.Success -> DataResult.Success(result.data)
    }
}
