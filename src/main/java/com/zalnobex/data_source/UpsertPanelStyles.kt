/*
 * Upserts a list of panel styles in one local call, converting each item in order and passing the
 * returned list of Longs through unchanged.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

suspend fun DataSourceImpl.upsertPanelStyles(
    panelStyles: List<PanelStyle>
): DataResult<List<Long>> =
    when (val localResult =
        this._localDataSource.upsertPanelStyles(panelStyles.map { it.asLocalModel() })) {
        is LocalResult.Success -> DataResult.Success(localResult.data)
        is LocalResult.Error -> this.getDataResultErrorFromLocalError(localResult.localError)
    }
