/*
 * Deletes panel translations in one local-source call, mapping each to its local model first, and
 * returns the local Int in DataResult.Success or a mapped error.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

internal suspend fun DataSourceImpl.deletePanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<Int> {
    // An empty list is still passed on, as an empty list.
    return when (val result =
        _localDataSource.deletePanelTranslations(panelTranslations.map { it.asLocalModel() })
        ) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }

        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
