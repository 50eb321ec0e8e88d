/*
 * Deletes one style translation by converting it to its local form, deleting it through the local
 * data source, and rewrapping the LocalResult as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

suspend fun DataSourceImpl.deleteStyleTranslation(styleTranslation: StyleTranslation): DataResult<Int> {
    val localStyleTranslation = styleTranslation.asLocalModel()
    return when (val localResult = _localDataSource.deleteStyleTranslation(localStyleTranslation)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
