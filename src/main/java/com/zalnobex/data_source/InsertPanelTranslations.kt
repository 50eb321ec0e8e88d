/*
 * Maps all panel translations and inserts them together; the Long list is returned as it is on
 * success, while a local error is converted by getDataResultErrorFromLocalError.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

suspend fun DataSourceImpl.insertPanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<List<Long>> {
    val localDB = panelTranslations.map { it.asLocalModel() }
    return when (val res =  _localDataSource.insertPanelTranslations(localDB)) {
        is LocalResult.Success -> DataResult.Success(res.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError)
    }
}
