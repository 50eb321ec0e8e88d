/*
 * Deletes several color translations in a single local call after mapping each one to its local
 * model.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

/**
 * A success keeps the local Int, and errors are converted by the shared helper.
 */
internal suspend fun DataSourceImpl.deleteColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int> =
    when (val result = _localDataSource.deleteColorTranslations(colorTranslations.map { it.asLocalModel() })) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
