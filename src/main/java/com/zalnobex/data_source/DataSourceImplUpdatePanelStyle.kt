/*
 * Saves one panel style through the local data source and rewraps its LocalResult as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

/**
 * A when expression must be exhaustive, so these two branches cover every LocalResult.
 */
internal suspend fun DataSourceImpl.updatePanelStyleResult(
    panelStyle: PanelStyle
): DataResult<Int> = _localDataSource.updatePanelStyle(
    panelStyle = panelStyle.asLocalModel()
).let { localModel ->
    when (localModel) {
        is LocalResult.Success -> DataResult.Success(localModel.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localModel.localError)
    }
}
