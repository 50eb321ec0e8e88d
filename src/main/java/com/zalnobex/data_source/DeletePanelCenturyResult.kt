/*
 * Deletes a single panel century through the local data source and wraps the LocalResult outcome
 * in a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.deletePanelCenturyResult(
    panelCentury: PanelCentury
): DataResult<Int> {
    // The conversion happens before the suspend call, so the local source receives only the local
    // model.
    val localPanelCentury = panelCentury.asLocalModel()
    return when (val localResult = _localDataSource.deletePanelCentury(localPanelCentury)) {
        is LocalResult.Success -> {
            DataResult.Success(data = localResult.data)
        }

        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(localResult.localError)
        }
    }
}
