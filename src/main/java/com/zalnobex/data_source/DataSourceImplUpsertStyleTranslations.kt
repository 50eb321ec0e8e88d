/*
 * Upserts style translations in one local data source call and wraps its outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

/**
 * Each item is converted with asLocalModel first, and a local error goes through
 * getDataResultErrorFromLocalError.
 */
suspend fun DataSourceImpl.upsertStyleTranslations(
    styleTranslations: List<StyleTranslation>
): DataResult<List<Long>> =
    when (val result = _localDataSource.upsertStyleTranslations(
        styleTranslations.map(StyleTranslation::asLocalModel)
    )) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
