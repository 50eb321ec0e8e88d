/*
 * Deletes one color translation: it is converted with asLocalModel and sent to the local data
 * source, and the LocalResult becomes a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

/**
 * The success Int is passed through unchanged.
 */
internal suspend fun DataSourceImpl.deleteColorTranslation(colorTranslation: ColorTranslation): DataResult<Int> =
    when (val result = _localDataSource.deleteColorTranslation(colorTranslation.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
