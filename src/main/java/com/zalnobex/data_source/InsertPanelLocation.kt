/*
 * Maps one panel location to its local model, inserts it through the local data source and returns
 * the Long result wrapped as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

internal suspend fun DataSourceImpl.insertPanelLocation(panelLocation: PanelLocation): DataResult<Long> {
    val localDB = panelLocation.asLocalModel()
    return when (val res = _localDataSource.insertPanelLocation(localDB)) {
        is LocalResult.Success -> DataResult.Success(res.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError)
    }
}
