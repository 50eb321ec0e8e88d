package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

// ----- STYLE -----
suspend fun DataSourceImpl.upsertStyle(
    style: Style
): DataResult<Long> =
    when (val result = _localDataSource.upsertStyle(
        style.asLocalModel()
    )) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
