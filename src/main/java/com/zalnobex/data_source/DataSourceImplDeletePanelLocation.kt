/*
 * Deletes one panel location through the local source and converts the LocalResult into a
 * DataResult, routing any error through the shared local-error mapper.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

internal suspend fun DataSourceImpl.deletePanelLocation(panelLocation: PanelLocation): DataResult<Int> {
    return when (val result = _localDataSource.deletePanelLocation(panelLocation.asLocalModel())) {
        is LocalResult.Success -> {
            // The Int from the local source is returned unchanged.
            DataResult.Success(result.data)
        }

        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
