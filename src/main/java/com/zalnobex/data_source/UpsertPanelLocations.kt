/*
 * Upserts a list of panel locations by converting each to its local model and wrapping the local
 * source's Long list or error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

suspend fun DataSourceImpl.upsertPanelLocations(
    panelLocations: List<PanelLocation>
): DataResult<List<Long>> =
    when (val localResult =
        this._localDataSource.upsertPanelLocations(panelLocations.map { it.asLocalModel() })) {
        is LocalResult.Success -> DataResult.Success(localResult.data)
        is LocalResult.Error -> this.getDataResultErrorFromLocalError(localResult.localError)
    }
