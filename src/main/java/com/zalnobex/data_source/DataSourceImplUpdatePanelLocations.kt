/*
 * Maps each panel location to its local model and updates them all in a single local data source
 * call, rewrapping the result as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

/**
 * An empty list is forwarded unchanged rather than skipped.
 */
internal suspend fun DataSourceImpl.updatePanelLocationsResult(
    panelLocations: List<PanelLocation>
): DataResult<Int> = _localDataSource.updatePanelLocations(
    panelLocations = panelLocations.map { it.asLocalModel() }
).let { localModel ->
    when (localModel) {
        is LocalResult.Success -> DataResult.Success(localModel.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localModel.localError)
    }
}
