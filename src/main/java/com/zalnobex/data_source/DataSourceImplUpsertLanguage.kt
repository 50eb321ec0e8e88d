/*
 * Upserts a single language and returns the Long from the local data source, wrapped in a
 * DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.upsertLanguageWork(language: Language): DataResult<Long> {
    val localLanguage = language.asLocalModel()
    val localResult = _localDataSource.upsertLanguage(localLanguage)
    // The when covers both LocalResult cases, so the result is a DataResult either way.
    return when (localResult) {
        is LocalResult.Success -> return DataResult.Success(localResult.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
    }
}
