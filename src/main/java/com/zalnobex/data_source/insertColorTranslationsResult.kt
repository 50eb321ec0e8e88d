/*
 * Inserts a list of ColorTranslations in one call to the local data source. Each is mapped to its
 * local model first, and the list of Longs it reports comes back as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

internal suspend fun DataSourceImpl.insertColorTranslationsResult(colorTranslations: List<ColorTranslation>): DataResult<List<Long>> {
    // map keeps the input order, and an empty input still reaches the local data source as an
    // empty list.
    val colorTranslationsLocal = colorTranslations.map { it.asLocalModel() }
    val result = _localDataSource.insertColorTranslations(colorTranslationsLocal)
    return when (result) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        is LocalResult.Success -> DataResult.Success(result.data)
    }
}
