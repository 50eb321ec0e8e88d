/*
 * Maps each panel style to its local model and sends the list in one local data source call,
 * returning its outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

/**
 * The Int from a Success is returned unchanged.
 */
internal suspend fun DataSourceImpl.updatePanelStylesResult(
    panelStyles: List<PanelStyle>
): DataResult<Int> = _localDataSource.updatePanelStyles(
    panelStyles = panelStyles.map { it.asLocalModel() }
).let { localModel ->
    when (localModel) {
        is LocalResult.Success -> DataResult.Success(localModel.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localModel.localError)
    }
}
