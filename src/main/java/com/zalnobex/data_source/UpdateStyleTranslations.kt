/*
 * Maps each style translation to its local model and updates the list with one local data source
 * call, returning its Int or a converted error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

suspend fun DataSourceImpl.updateStyleTranslations(
    styleTranslations: List<StyleTranslation>
): DataResult<Int> {
    // Every item is mapped before any write is attempted.
    val localTranslations = styleTranslations.map { it.asLocalModel() }
    val result =
        _localDataSource.updateStyleTranslations(localTranslations)

    return when (result) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }
        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(result.localError)
        }
    }
}
