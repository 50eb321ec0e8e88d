/*
 * Maps one century translation to its local model and upserts it locally, converting the outcome
 * into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

internal suspend fun DataSourceImpl.upsertCenturyTranslationResult(centuryTranslation: CenturyTranslation): DataResult<Long> {
    val localTranslation = centuryTranslation.asLocalModel()
    // Local errors are converted by getDataResultErrorFromLocalError rather than handed upward as
    // a LocalResult.
    return when (val result = _localDataSource.upsertCenturyTranslation(localTranslation)) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
