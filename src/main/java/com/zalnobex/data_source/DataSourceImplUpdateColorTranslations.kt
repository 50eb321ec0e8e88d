/*
 * Converts color translations to local models, writes them through the local data source and maps
 * its LocalResult to a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

internal suspend fun DataSourceImpl.saveColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int> {
    val localColorTranslationList = colorTranslations.map { it.asLocalModel() }
    // Because also is inline, the return inside the lambda leaves saveColorTranslations itself.
    _localDataSource.updateColorTranslations(localColorTranslationList).also { r ->
        return when (r) {
            is LocalResult.Success -> DataResult.Success(r.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(r.localError)
        }
    }
}
