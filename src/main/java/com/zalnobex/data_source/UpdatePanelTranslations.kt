/*
 * Maps each panel translation to its local model, sends the list to the local data source in one
 * call, and rewraps that call's outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

suspend fun DataSourceImpl.updatePanelTranslations(
    panelTranslations: List<PanelTranslation>
): DataResult<Int> {
    // An empty list still makes the call.
    val panelLocalTranslations = panelTranslations.map { it.asLocalModel() }
    val result =
        _localDataSource.updatePanelTranslations(panelLocalTranslations)

    return when (result) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }
        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(result.localError)
        }
    }
}
