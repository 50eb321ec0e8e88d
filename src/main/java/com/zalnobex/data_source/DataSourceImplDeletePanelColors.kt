/*
 * Deletes panel colors through the local source in one call, mapping each to its local model and
 * turning the LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

internal suspend fun DataSourceImpl.deletePanelColors(panelColors: List<PanelColor>): DataResult<Int> {
    // An empty list is still passed on, as an empty list.
    return when (val result =
        _localDataSource.deletePanelColors(panelColors.map { it.asLocalModel() })) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }

        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
