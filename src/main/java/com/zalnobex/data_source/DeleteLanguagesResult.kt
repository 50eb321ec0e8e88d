/*
 * Maps each language to its local model, deletes the whole list in one local data source call, and
 * returns the outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.deleteLanguagesWork(
    languages: List<Language>
): DataResult<Int> {
    val localLanguages = languages.map { it.asLocalModel() }
    return when (val localResult = _localDataSource.deleteLanguages(localLanguages)) {
        is LocalResult.Success -> {
            DataResult.Success(data = localResult.data)
        }

        is LocalResult.Error -> {
            // The local error goes to getDataResultErrorFromLocalError, and its result is returned
            // as is.
            getDataResultErrorFromLocalError(localResult.localError)
        }
    }
}
