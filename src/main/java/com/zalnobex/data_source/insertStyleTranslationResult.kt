/*
 * Converts one StyleTranslation to its local model, inserts it through the local data source, and
 * returns a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.StyleTranslation

suspend fun DataSourceImpl.insertStyleTranslationResult(styleTranslation: StyleTranslation): DataResult<Long> {
    // Both LocalResult branches are handled, so any new LocalResult subtype makes this when fail
    // to compile until it is covered here.
    return when (val insertedIdResult = _localDataSource.insertStyleTranslation(styleTranslation = styleTranslation.asLocalModel())) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(insertedIdResult.localError)
        is LocalResult.Success -> DataResult.Success(insertedIdResult.data)
    }
}
