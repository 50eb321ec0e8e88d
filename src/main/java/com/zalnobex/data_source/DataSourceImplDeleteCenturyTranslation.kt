/*
 * Deletes a single century translation through the local data source, so the domain model is
 * mapped with asLocalModel before the call.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

/**
 * Local errors are converted by the shared getDataResultErrorFromLocalError helper.
 */
internal suspend fun DataSourceImpl.deleteCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int> =
    when (val result = _localDataSource.deleteCenturyTranslation(centuryTranslation.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
