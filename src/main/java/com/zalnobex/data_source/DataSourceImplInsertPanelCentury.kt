/*
 * Single-item form of insertPanelCenturies: one panel century is converted to its local model and
 * inserted, and the outcome is mapped to DataResult the same way as the list version.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.insertPanelCentury(
    panelCentury: PanelCentury
): DataResult<Long> {
    val localPanelCentury = panelCentury.asLocalModel()

    val inserting = _localDataSource.insertPanelCentury(panelCentury = localPanelCentury)

    return when (inserting) {
        is LocalResult.Success -> DataResult.Success(data = inserting.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(inserting.localError)
    }
}
