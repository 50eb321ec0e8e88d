/*
 * Deletes one panel color through the local data source after converting it with asLocalModel, and
 * turns success or error into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

internal suspend fun DataSourceImpl.deletePanelColorResult(
    panelColor: PanelColor
): DataResult<Int> {
    val localPanelColor = panelColor.asLocalModel()
    return when (val localResult = _localDataSource.deletePanelColor(localPanelColor)) {
        is LocalResult.Success -> {
            DataResult.Success(data = localResult.data)
        }

        is LocalResult.Error -> {
            // Uses the same error conversion as the other delete helpers here.
            getDataResultErrorFromLocalError(localResult.localError)
        }
    }
}
