/*
 * Upserts colors by mapping each one to its local model and passing the whole list to the local
 * data source in one call.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

internal suspend fun DataSourceImpl.upsertColors(colors: List<Color>): DataResult<List<Long>> {
    // An empty list maps to an empty list.
    val localColors = colors.map { it.asLocalModel() }
    val localResult = _localDataSource.upsertColors(localColors)
    return when (localResult) {
        is LocalResult.Success -> return DataResult.Success(localResult.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
    }
}
