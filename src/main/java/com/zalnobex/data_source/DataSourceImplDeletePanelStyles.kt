/*
 * Maps every PanelStyle to its local model, deletes them in one local-source call and converts the
 * LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelStyle

internal suspend fun DataSourceImpl.deletePanelStyles(panelStyles: List<PanelStyle>): DataResult<Int> {
    // An empty list is still passed on, as an empty list.
    return when (val result =
        _localDataSource.deletePanelStyles(panelStyles.map { it.asLocalModel() })) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }

        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
