/*
 * Saves a single panel century through the local data source's updatePanelCentury and converts its
 * LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.savePanelCentury(panelCentury: PanelCentury): DataResult<Int> {
    // Because also is inline, the return inside it exits savePanelCentury.
    _localDataSource.updatePanelCentury(panelCentury.asLocalModel()).also { r ->
        return when (r) {
            is LocalResult.Success -> DataResult.Success(r.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(r.localError)
        }
    }
}
