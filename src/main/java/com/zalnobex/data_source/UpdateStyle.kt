/*
 * Maps a style to its local model, updates it through the local data source, and returns the Int
 * on success or a converted error as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

suspend fun DataSourceImpl.updateStyle(
    style: Style
): DataResult<Int> {
    val localStyle = style.asLocalModel()
    val result =
        _localDataSource.updateStyle(localStyle)

    return when (result) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }
        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(result.localError)
        }
    }
}
