/*
 * Inserts a single language: the domain model is converted to its local form and passed to the
 * local data source, and the LocalResult becomes a DataResult carrying the same Long.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.insertLanguageWork(
    language: Language
): DataResult<Long> {
    val localLanguage = language.asLocalModel()

    val inserting = _localDataSource.insertLanguage(language = localLanguage)

    return when (inserting) {
        is LocalResult.Success -> DataResult.Success(data = inserting.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(inserting.localError)
    }
}
