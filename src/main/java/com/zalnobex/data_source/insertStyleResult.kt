/*
 * Inserts one Style, after mapping it to its local model, and converts the LocalResult into a
 * DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

suspend fun DataSourceImpl.insertStyleResult(style: Style): DataResult<Long> {
    // An error becomes a DataResult error through getDataResultErrorFromLocalError, and a success
    // wraps the returned Long.
    return when (val insertedIdResult = _localDataSource.insertStyle(style = style.asLocalModel())) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(insertedIdResult.localError)
        is LocalResult.Success -> DataResult.Success(insertedIdResult.data)
    }
}
