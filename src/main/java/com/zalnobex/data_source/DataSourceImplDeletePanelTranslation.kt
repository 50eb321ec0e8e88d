/*
 * Deletes one panel translation through the local source; success yields DataResult.Success with
 * the local Int, and errors go through the shared mapper.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

internal suspend fun DataSourceImpl.deletePanelTranslation(panelTranslation: PanelTranslation): DataResult<Int> {
    return when (val result =
        _localDataSource.deletePanelTranslation(panelTranslation.asLocalModel())) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }

        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
