/*
 * Inserts one panel color through the local data source after converting it with asLocalModel; the
 * Long from a LocalResult.Success is returned as is, and errors go through
 * getDataResultErrorFromLocalError.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

internal suspend fun DataSourceImpl.insertPanelColor(
    panelColor: PanelColor
): DataResult<Long> {
    val localPanelColor = panelColor.asLocalModel()

    val inserting = _localDataSource.insertPanelColor(panelColor = localPanelColor)

    return when (inserting) {
        is LocalResult.Success -> DataResult.Success(data = inserting.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(inserting.localError)
    }
}
