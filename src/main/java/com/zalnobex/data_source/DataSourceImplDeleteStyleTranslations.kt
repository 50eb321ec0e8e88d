/*
 * Deletes several style translations with one call to the local data source after converting each
 * to its local model, then maps Error and Success onto DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

suspend fun DataSourceImpl.deleteStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<Int> {
    // map keeps the order of the input list.
    val localStyleTranslations = styleTranslations.map { styleTranslation -> styleTranslation.asLocalModel() }
    return when (val localResult = _localDataSource.deleteStyleTranslations(localStyleTranslations)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
