/*
 * Maps every panel color to its local model, sends the whole list to the local data source in one
 * call, and rewraps the outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

/**
 * An empty list is not short-circuited; it is passed on as is.
 */
internal suspend fun DataSourceImpl.updatePanelColorsResult(
    panelColors: List<PanelColor>
): DataResult<Int> = _localDataSource.updatePanelColors(
    panelColors = panelColors.map { it.asLocalModel() }
).let { localModel ->
    when (localModel) {
        is LocalResult.Success -> DataResult.Success(localModel.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localModel.localError)
    }
}
