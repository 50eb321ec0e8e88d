/*
 * Upserts a list of panel colors in one local call, converting each item in list order and passing
 * the returned list of Longs through unchanged.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

suspend fun DataSourceImpl.upsertPanelColors(
    panelColors: List<PanelColor>
): DataResult<List<Long>> =
    when (val localResult =
        this._localDataSource.upsertPanelColors(panelColors.map { it.asLocalModel() })) {
        is LocalResult.Success -> DataResult.Success(localResult.data)
        is LocalResult.Error -> this.getDataResultErrorFromLocalError(localResult.localError)
    }
