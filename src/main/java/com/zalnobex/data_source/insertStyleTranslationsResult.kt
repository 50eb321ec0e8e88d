/*
 * Maps each StyleTranslation in the list to its local model and inserts all of them in a single
 * local data source call.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

suspend fun DataSourceImpl.insertStyleTranslationsResult(styleTranslations: List<StyleTranslation>): DataResult<List<Long>> {
    // An empty input list is still passed to the local source. A success returns its Long list,
    // and an error is translated through the shared helper.
    return when (val insertedIdsResult = _localDataSource.insertStyleTranslations(styleTranslations = styleTranslations.map { it.asLocalModel() })) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(insertedIdsResult.localError)
        is LocalResult.Success -> DataResult.Success(insertedIdsResult.data)
    }
}
