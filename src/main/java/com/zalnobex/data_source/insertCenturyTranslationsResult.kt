/*
 * Batch form of the century translation insert. Each CenturyTranslation is mapped to its local
 * model, all are handed to the local data source at once, and the result becomes a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

internal suspend fun DataSourceImpl.insertCenturyTranslationsResult(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>> {
    // map keeps the input order, and an empty input gives an empty batch.
    val localCenturyTranslations = centuryTranslations.map { it.asLocalModel() }

    return when (val localResult = _localDataSource.insertCenturyTranslations(localCenturyTranslations)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
