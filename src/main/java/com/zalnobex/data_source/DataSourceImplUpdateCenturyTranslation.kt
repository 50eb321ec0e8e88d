/*
 * Maps one century translation to its local model and updates it in the local data source, then
 * translates the outcome into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation

@Suppress("LongMethod")
suspend fun DataSourceImpl.updateCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int> {
    val localCenturyTranslation = centuryTranslation.asLocalModel()
    // The Int in Success comes straight from the local source; an Error is converted rather than
    // thrown.
    return when (val result = this._localDataSource.updateCenturyTranslation(localCenturyTranslation)) {
        is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
        is LocalResult.Success -> DataResult.Success(data = result.data)
    }
}
