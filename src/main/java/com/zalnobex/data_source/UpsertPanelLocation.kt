/*
 * Upserts one panel location through the local source, with error translation left to
 * getDataResultErrorFromLocalError.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

suspend fun DataSourceImpl.upsertPanelLocation(
    panelLocation: PanelLocation
): DataResult<Long> =
    when (val localResult =
        this._localDataSource.upsertPanelLocation(panelLocation.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(localResult.data)
        is LocalResult.Error -> this.getDataResultErrorFromLocalError(localResult.localError)
    }
