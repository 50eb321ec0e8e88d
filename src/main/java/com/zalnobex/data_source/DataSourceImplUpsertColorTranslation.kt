/*
 * Maps a color translation to its local model, upserts it through the local data source and
 * returns the resulting Long or a converted error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

internal suspend fun DataSourceImpl.upsertColorTranslationResult(colorTranslation: ColorTranslation): DataResult<Long> {
    val localTranslation = colorTranslation.asLocalModel()
    // Uses the same error conversion as the other upserts.
    return when (val result = _localDataSource.upsertColorTranslation(localTranslation)) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
