/*
 * Converts a CenturyTranslation to its local model and inserts it through the local data source.
 * The LocalResult then becomes a DataResult that carries the returned Long.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

internal suspend fun DataSourceImpl.insertCenturyTranslationResult(centuryTranslation: CenturyTranslation): DataResult<Long> {
    val localCenturyTranslation = centuryTranslation.asLocalModel()

    // The when has no else branch, so these two cases must cover every LocalResult.
    return when (val localResult = _localDataSource.insertCenturyTranslation(localCenturyTranslation)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
