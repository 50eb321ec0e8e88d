/*
 * Upserts one panel century and maps the local outcome to a DataResult, like the list version but
 * with a single Long.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.upsertPanelCentury(panelCentury: PanelCentury): DataResult<Long> {
    // The conversion happens first, so the local call receives only the local model.
    val localPanelCentury = panelCentury.asLocalModel()
    val localResult = _localDataSource.upsertPanelCentury(localPanelCentury)
    return when (localResult) {
        is LocalResult.Success -> return DataResult.Success(localResult.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
    }
}
