/*
 * Deletes panels through the local data source and turns the LocalResult it returns into a
 * DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

suspend fun DataSourceImpl.deletePanels(panels: List<Panel>): DataResult<Int> {
    // An empty list maps to an empty list and is still passed on to the local source.
    val localPanels = panels.map { panel -> panel.asLocalModel() }
    return when (val localResult = _localDataSource.deletePanels(localPanels)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
