/*
 * Upserts panel centuries in one batch, converting each one to its local model before the local
 * data source call.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.upsertPanelCenturies(panelCenturies: List<PanelCentury>): DataResult<List<Long>> {
    val localPanelCenturies = panelCenturies.map { it.asLocalModel() }
    val localResult = _localDataSource.upsertPanelCenturies(localPanelCenturies)
    // On success the Long list passes through unchanged, and a local error becomes a DataResult
    // error.
    return when (localResult) {
        is LocalResult.Success -> return DataResult.Success(localResult.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
    }
}
