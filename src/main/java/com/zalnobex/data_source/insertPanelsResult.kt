/*
 * Maps each Panel to its local model, inserts the list in one call to the local data source, and
 * returns the outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

suspend fun DataSourceImpl.insertPanelsResult(panels: List<Panel>): DataResult<List<Long>> {
    // A local error is translated by getDataResultErrorFromLocalError, and a success keeps the
    // returned Long list as is.
    return when (val insertedIdsResult = _localDataSource.insertPanels(panels = panels.map { it.asLocalModel() })) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(insertedIdsResult.localError)
        is LocalResult.Success -> DataResult.Success(insertedIdsResult.data)
    }
}
