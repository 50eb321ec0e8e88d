/*
 * Inserts one panel translation locally after mapping it to its local model, returning the Long
 * result on success or a translated error as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

internal suspend fun DataSourceImpl.insertPanelTranslation(panelTranslation: PanelTranslation): DataResult<Long> {
    val localDB = panelTranslation.asLocalModel()
    return when (val res = _localDataSource.insertPanelTranslation(localDB)) {
        is LocalResult.Success -> DataResult.Success(res.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError)
    }
}
