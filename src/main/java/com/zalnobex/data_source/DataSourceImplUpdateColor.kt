/*
 * Maps a color to its local model and updates it in the local data source, converting the
 * LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

@Suppress("LongMethod")
suspend fun DataSourceImpl.updateColor(color: Color): DataResult<Int> {
    val localColor = color.asLocalModel()
    // Error goes through getDataResultErrorFromLocalError; Success carries the local Int forward.
    return when (val result = this._localDataSource.updateColor(localColor)) {
        is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
        is LocalResult.Success -> DataResult.Success(data = result.data)
    }
}
