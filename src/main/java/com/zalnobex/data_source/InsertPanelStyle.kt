/*
 * Maps a single panel style to its local model, inserts it locally and converts the LocalResult
 * into a DataResult, translating any local error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

internal suspend fun DataSourceImpl.insertPanelStyle(panelStyle: PanelStyle): DataResult<Long> {
    val localDB = panelStyle.asLocalModel()
    return when (val res = _localDataSource.insertPanelStyle(localDB)) {
        is LocalResult.Success -> DataResult.Success(res.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError)
    }
}
