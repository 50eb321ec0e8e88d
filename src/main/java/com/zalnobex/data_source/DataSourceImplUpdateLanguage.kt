/*
 * Updates one language through the local data source and reports the outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.updateLanguageWork(language: Language): DataResult<Int> {
    // Success passes r.data through unchanged, and errors go to getDataResultErrorFromLocalError.
    _localDataSource.updateLanguage(language.asLocalModel()).also { r ->
        return when (r) {
            is LocalResult.Success -> DataResult.Success(r.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(r.localError)
        }
    }
}
