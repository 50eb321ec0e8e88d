/*
 * Upserts one panel style through the local source and returns its Long on success, or the
 * DataResult error mapped from its local error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

suspend fun DataSourceImpl.upsertPanelStyle(
    panelStyle: PanelStyle
): DataResult<Long> =
    when (val localResult = this._localDataSource.upsertPanelStyle(panelStyle.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(localResult.data)
        is LocalResult.Error -> this.getDataResultErrorFromLocalError(localResult.localError)
    }
