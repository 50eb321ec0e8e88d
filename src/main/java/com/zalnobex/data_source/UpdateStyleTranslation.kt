/*
 * Updates one style translation by mapping it to its local form before the local data source call,
 * whose LocalResult then becomes a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

suspend fun DataSourceImpl.updateStyleTranslation(
    styleTranslation: StyleTranslation
): DataResult<Int> {
    val localTranslation = styleTranslation.asLocalModel()
    val result =
        _localDataSource.updateStyleTranslation(localTranslation)

    return when (result) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }
        is LocalResult.Error -> {
            // Uses the same error conversion as the other update functions.
            getDataResultErrorFromLocalError(result.localError)
        }
    }
}
