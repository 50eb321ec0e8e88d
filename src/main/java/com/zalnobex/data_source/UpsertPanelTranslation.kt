/*
 * Upserts one panel translation through the local source and returns its Long on success.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

suspend fun DataSourceImpl.upsertPanelTranslation(
    panelTranslation: PanelTranslation
): DataResult<Long> =
    when (val localResult =
        this._localDataSource.upsertPanelTranslation(panelTranslation.asLocalModel())) {
        is LocalResult.Success -> DataResult.Success(localResult.data)
        is LocalResult.Error -> this.getDataResultErrorFromLocalError(localResult.localError)
    }
