package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelTranslation

// ----- PANEL TRANSLATION -----
suspend fun DataSourceImpl.upsertPanelTranslations(
    panelTranslations: List<PanelTranslation>
): DataResult<List<Long>> =
    when (val result = _localDataSource.upsertPanelTranslations(
        panelTranslations.map(PanelTranslation::asLocalModel)
    )) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
