/*
 * Stores color translations in the local data source and turns its result into a DataResult that
 * holds the returned Long values.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

internal suspend fun DataSourceImpl.upsertColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<List<Long>> {
    val localColorTranslations = colorTranslations.map { it.asLocalModel() }
    val localResult = _localDataSource.upsertColorTranslations(localColorTranslations)
    // Success keeps the local data as it is, and an error is converted through
    // getDataResultErrorFromLocalError, so the caller gets a DataResult in both cases.
    return when (localResult) {
        is LocalResult.Success -> return DataResult.Success(localResult.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
    }
}
