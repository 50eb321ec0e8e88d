/*
 * Removes a batch of century translations in one local call, mapping each item to its local model
 * first and rewrapping the local result for callers.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

/**
 * An empty list is still mapped and passed to the local source.
 */
internal suspend fun DataSourceImpl.deleteCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int> =
    when (val result = _localDataSource.deleteCenturyTranslations(centuryTranslations.map { it.asLocalModel() })) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
