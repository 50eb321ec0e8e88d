/*
 * Deletes a list of panel centuries in one local data source call after mapping each to its local
 * model, and returns the outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.deletePanelCenturiesResult(
    panelCenturies: List<PanelCentury>
): DataResult<Int> {
    val localPanelCenturies = panelCenturies.map { it.asLocalModel() }
    return when (val localResult = _localDataSource.deletePanelCenturies(localPanelCenturies)) {
        is LocalResult.Success -> {
            // The Int from the local result is forwarded unchanged.
            DataResult.Success(data = localResult.data)
        }

        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(localResult.localError)
        }
    }
}
