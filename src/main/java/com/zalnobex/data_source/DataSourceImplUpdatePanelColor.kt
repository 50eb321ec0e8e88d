/*
 * Saves one panel color through the local data source and rewraps the local result as a
 * DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

/**
 * A Success passes its Int through unchanged, and an Error goes through
 * getDataResultErrorFromLocalError.
 */
internal suspend fun DataSourceImpl.updatePanelColorResult(
    panelColor: PanelColor
): DataResult<Int> = _localDataSource.updatePanelColor(
    panelColor = panelColor.asLocalModel()
).let { localModel ->
    when (localModel) {
        is LocalResult.Success -> DataResult.Success(localModel.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localModel.localError)
    }
}
