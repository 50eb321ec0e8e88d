/*
 * Batch counterpart of insertLanguageWork: each language is converted in list order, all are
 * inserted in one local call, and the Long list or the error comes back as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Language

internal suspend fun DataSourceImpl.insertLanguagesWork(
    languages: List<Language>
): DataResult<List<Long>> {
    val localLanguages = languages.map { it.asLocalModel() }

    val inserting = _localDataSource.insertLanguages(languages = localLanguages)

    return when (inserting) {
        is LocalResult.Success -> DataResult.Success(data = inserting.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(inserting.localError)
    }
}
