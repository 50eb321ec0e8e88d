/*
 * Batch form of insertPanelLocation: every location is mapped, the whole list is inserted in one
 * local call, and the Long list comes back as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

suspend fun DataSourceImpl.insertPanelLocations(panelLocations: List<PanelLocation>): DataResult<List<Long>> {
    val localDB = panelLocations.map { it.asLocalModel() }
    return when (val res = _localDataSource.insertPanelLocations(localDB)) {
        is LocalResult.Success -> DataResult.Success(res.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError)
    }
}
