/*
 * Maps each panel style to its local model and inserts the list in a single local call, returning
 * the Long list or a translated error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

internal suspend fun DataSourceImpl.insertPanelStyles(panelStyles: List<PanelStyle>): DataResult<List<Long>> {
    // An empty list is not checked here and goes to the local data source as it is.
    val localDB = panelStyles.map { it.asLocalModel() }
    return when (val res = _localDataSource.insertPanelStyles(localDB)) {
        is LocalResult.Success -> DataResult.Success(res.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError)
    }
}
