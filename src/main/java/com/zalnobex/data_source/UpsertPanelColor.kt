/*
 * Upserts one panel color by converting it to its local model, passing it to the local source and
 * wrapping the returned Long or mapped error as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

suspend fun DataSourceImpl.upsertPanelColor(
    panelColor: PanelColor
): DataResult<Long> =
    when (val localResult = this._localDataSource.upsertPanelColor(panelColor.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(localResult.data)
        is LocalResult.Error -> this.getDataResultErrorFromLocalError(localResult.localError)
    }
