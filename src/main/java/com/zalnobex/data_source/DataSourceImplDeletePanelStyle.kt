/*
 * Deletes one panel style through the local source, wrapping its Int in DataResult.Success or
 * converting its error with getDataResultErrorFromLocalError.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

internal suspend fun DataSourceImpl.deletePanelStyle(panelStyle: PanelStyle): DataResult<Int> {
    return when (val result = _localDataSource.deletePanelStyle(panelStyle.asLocalModel())) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }

        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
