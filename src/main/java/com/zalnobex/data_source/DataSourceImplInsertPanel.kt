/*
 * Stores one panel by converting it with asLocalModel and handing it to the local data source,
 * then maps success to DataResult.Success and errors through getDataResultErrorFromLocalError.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

internal suspend fun DataSourceImpl.insertPanel(
    panel: Panel
): DataResult<Long> {
    val localPanel = panel.asLocalModel()

    val inserting = _localDataSource.insertPanel(panel = localPanel)

    return when (inserting) {
        is LocalResult.Success -> DataResult.Success(data = inserting.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(inserting.localError)
    }
}
