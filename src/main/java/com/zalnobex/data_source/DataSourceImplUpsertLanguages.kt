/*
 * Upserts a list of languages through the local data source and returns its list of Long values
 * inside a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.upsertLanguagesWork(languages: List<Language>): DataResult<List<Long>> {
    val localLanguages = languages.map { it.asLocalModel() }
    val localResult = _localDataSource.upsertLanguages(localLanguages)
    // Errors are not thrown here but converted by getDataResultErrorFromLocalError.
    return when (localResult) {
        is LocalResult.Success -> return DataResult.Success(localResult.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
    }
}
