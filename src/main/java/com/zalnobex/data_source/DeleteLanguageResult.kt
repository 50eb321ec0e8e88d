/*
 * Deletes one language through the local data source after mapping it to its local model, and
 * turns the LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.deleteLanguageWork(
    language: Language
): DataResult<Int> {
    val localLanguage = language.asLocalModel()
    return when (val localResult = _localDataSource.deleteLanguage(localLanguage)) {
        is LocalResult.Success -> {
            // On success, the Int reported by the local source is passed on unchanged.
            DataResult.Success(data = localResult.data)
        }

        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(localResult.localError)
        }
    }
}
