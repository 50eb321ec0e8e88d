/*
 * Maps colors to local models, deletes them through the local data source, and converts its
 * LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

internal suspend fun DataSourceImpl.deleteColorsResult(
    colors: List<Color>
): DataResult<Int> {
    // An empty input still reaches deleteColors, as an empty list.
    val localColors = colors.map { it.asLocalModel() }
    return when (val localResult = _localDataSource.deleteColors(localColors)) {
        is LocalResult.Success -> {
            DataResult.Success(data = localResult.data)
        }

        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(localResult.localError)
        }
    }
}
