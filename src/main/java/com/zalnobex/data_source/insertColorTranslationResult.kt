/*
 * Inserts one ColorTranslation through the local data source after converting it with
 * asLocalModel. Success becomes DataResult.Success, and failure goes through
 * getDataResultErrorFromLocalError.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

internal suspend fun DataSourceImpl.insertColorTranslationResult(colorTranslation: ColorTranslation): DataResult<Long> {
    val colorTranslationLocal = colorTranslation.asLocalModel()
    val result = _localDataSource.insertColorTranslation(colorTranslationLocal)
    // Success data passes through unchanged, and only the error side is converted.
    return when (result) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        is LocalResult.Success -> DataResult.Success(result.data)
    }
}
