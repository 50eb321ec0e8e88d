/*
 * Updates one century by mapping it to the local model and passing it to the local data source,
 * converting the LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century

@Suppress("LongMethod")
suspend fun DataSourceImpl.updateCenturyWork(century: Century): DataResult<Int> {
    val localCentury = century.asLocalModel()
    // Success keeps the local source's Int as is, and Error is translated by
    // getDataResultErrorFromLocalError.
    return when (val result = this._localDataSource.updateCentury(localCentury)) {
        is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
        is LocalResult.Success -> DataResult.Success(data = result.data)
    }

}
