/*
 * Maps centuries to local models, upserts them locally and turns the LocalResult into a DataResult
 * carrying the returned list of Long values.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

internal suspend fun DataSourceImpl.upsertCenturiesWork(centuries: List<Century>): DataResult<List<Long>> {
    val localCenturies = centuries.map(Century::asLocalModel)
    // Errors go through the shared getDataResultErrorFromLocalError conversion.
    return when (val result = _localDataSource.upsertCenturies(localCenturies)) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
