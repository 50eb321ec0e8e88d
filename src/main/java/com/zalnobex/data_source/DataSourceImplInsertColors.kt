/*
 * Maps each domain color to its local model, inserts the whole list in one call to the local data
 * source, and rewraps the returned Long values or error as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

internal suspend fun DataSourceImpl.insertColors(
    colors: List<Color>
): DataResult<List<Long>> {
    val listLocalColor = colors.map { it.asLocalModel() }

    val listInsertingIds = _localDataSource.insertColors(colors = listLocalColor)

    return when (listInsertingIds) {
        is LocalResult.Success -> DataResult.Success(data = listInsertingIds.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(listInsertingIds.localError)
    }
}
