/*
 * Converts panels to local models, updates them through one local data source call, and returns
 * that call's Int in DataResult.Success or a converted error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

suspend fun DataSourceImpl.updatePanels(
    panels: List<Panel>
): DataResult<Int> {
    val panelLocalModels = panels.map { it.asLocalModel() }
    val result =
        _localDataSource.updatePanels(panelLocalModels)

    // This when has no else branch, so it must cover every LocalResult subtype to compile.
    return when (result) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }
        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(result.localError)
        }
    }
}
