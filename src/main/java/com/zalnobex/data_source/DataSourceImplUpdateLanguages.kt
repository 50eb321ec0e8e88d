/*
 * Maps each language to its local model and sends the whole list to the local data source in one
 * updateLanguages call, wrapping the outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.updateLanguagesWork(languages: List<Language>): DataResult<Int> {
    val localLanguageList = languages.map { it.asLocalModel() }
    _localDataSource.updateLanguages(localLanguageList).also { r ->
        return when (r) {
            is LocalResult.Success -> DataResult.Success(r.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(r.localError)
        }
    }
}
