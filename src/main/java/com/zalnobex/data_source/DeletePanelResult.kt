/*
 * Deletes a panel through the local data source, mapping it to its local model first, and returns
 * the result as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

internal suspend fun DataSourceImpl.deletePanelResult(
    panel: Panel
): DataResult<Int> {
    val localPanel = panel.asLocalModel()
    // The when binds localResult so that each branch can read its data or its localError.
    return when (val localResult = _localDataSource.deletePanel(localPanel)) {
        is LocalResult.Success -> {
            DataResult.Success(data = localResult.data)
        }

        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(localResult.localError)
        }
    }
}
