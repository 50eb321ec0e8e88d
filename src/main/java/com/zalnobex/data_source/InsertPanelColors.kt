/*
 * Maps panel colors to local models, inserts them in one local call and rewraps the returned Long
 * list as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelColor

internal suspend fun DataSourceImpl.insertPanelColors(panelColors: List<PanelColor>): DataResult<List<Long>> {
    val localDB = panelColors.map { it.asLocalModel() }
    // A local error is converted by getDataResultErrorFromLocalError rather than returned as it
    // is.
    return when (val res = _localDataSource.insertPanelColors(localDB)) {
        is LocalResult.Success -> DataResult.Success(res.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError)
    }
}
