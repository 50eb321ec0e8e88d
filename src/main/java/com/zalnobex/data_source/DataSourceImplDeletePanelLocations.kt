/*
 * Deletes panel locations in a single local-source call after mapping each to its local model,
 * then converts the LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

internal suspend fun DataSourceImpl.deletePanelLocations(panelLocations: List<PanelLocation>): DataResult<Int> {
    return when (val result =
        _localDataSource.deletePanelLocations(panelLocations.map { it.asLocalModel() })) {
        is LocalResult.Success -> {
            // The Int from the local source is wrapped as is.
            DataResult.Success(result.data)
        }

        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
