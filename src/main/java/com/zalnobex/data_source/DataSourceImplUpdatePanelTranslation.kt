/*
 * Saves one panel translation through the local data source, first mapping it with asLocalModel
 * and then converting the LocalResult to a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

/**
 * A Success keeps its Int, and an Error is converted by getDataResultErrorFromLocalError, as in
 * each update here.
 */
internal suspend fun DataSourceImpl.updatePanelTranslationResult(
    panelTranslation: PanelTranslation
): DataResult<Int> = _localDataSource.updatePanelTranslation(
    panelTranslation = panelTranslation.asLocalModel()
).let { localModel ->
    when (localModel) {
        is LocalResult.Success -> DataResult.Success(localModel.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localModel.localError)
    }
}
