/*
 * Maps every century to its local model and sends the whole list to the local data source as one
 * update call, turning its LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

@Suppress("LongMethod")
suspend fun DataSourceImpl.updateCenturiesWork(centuries: List<Century>): DataResult<Int> {
    val localCenturies = centuries.map { it.asLocalModel() }
    // The when is exhaustive over LocalResult, so an Error becomes a DataResult error via its
    // local error, and Success carries the Int unchanged.
    return when (val result = this._localDataSource.updateCenturies(localCenturies)) {
        is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
        is LocalResult.Success -> DataResult.Success(data = result.data)
    }
}
