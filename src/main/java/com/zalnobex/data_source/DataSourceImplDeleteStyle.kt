/*
 * Deletes one style through the local data source and returns a DataResult built from the
 * LocalResult it gives back.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

suspend fun DataSourceImpl.deleteStyle(style: Style): DataResult<Int> {
    val localStyle = style.asLocalModel()
    // Success data is passed on unchanged, and errors are translated by the shared helper.
    return when (val localResult = _localDataSource.deleteStyle(localStyle)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
