/*
 * Batch form of the single translation upsert: each translation is mapped to a local model, and
 * the local upsert's list of Long values comes back as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

internal suspend fun DataSourceImpl.upsertCenturyTranslationsResult(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>> {
    val localTranslations = centuryTranslations.map(CenturyTranslation::asLocalModel)
    // map keeps the input order in the list handed to the local call.
    return when (val result = _localDataSource.upsertCenturyTranslations(localTranslations)) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
