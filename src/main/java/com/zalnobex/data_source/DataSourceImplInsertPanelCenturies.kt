/*
 * Converts a list of panel centuries to local models, keeping their order, and inserts them
 * together through the local data source.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.insertPanelCenturies(
    panelCenturies: List<PanelCentury>
): DataResult<List<Long>> {
    val localPanelCenturies = panelCenturies.map { it.asLocalModel() }

    val inserting = _localDataSource.insertPanelCenturies(
        panelCenturies = localPanelCenturies
    )

    // Success carries the local Long list unchanged, while a LocalResult.Error is translated by
    // getDataResultErrorFromLocalError, so callers receive failures as a DataResult value.
    return when (inserting) {
        is LocalResult.Success -> DataResult.Success(data = inserting.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(inserting.localError)
    }
}
