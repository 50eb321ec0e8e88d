package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

// ----- STYLE TRANSLATION -----
suspend fun DataSourceImpl.upsertStyleTranslation(
    styleTranslation: StyleTranslation
): DataResult<Long> =
    when (val result = _localDataSource.upsertStyleTranslation(
        styleTranslation.asLocalModel()
    )) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
