/*
 * Upserts one panel by converting it to its local model, storing it through the local data source
 * and returning the resulting Long as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

internal suspend fun DataSourceImpl.upsertPanel(panel: Panel): DataResult<Long> {
    val localPanel = panel.asLocalModel()
    val localResult = _localDataSource.upsertPanel(localPanel)
    return when (localResult) {
        is LocalResult.Success -> return DataResult.Success(localResult.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
    }
}
