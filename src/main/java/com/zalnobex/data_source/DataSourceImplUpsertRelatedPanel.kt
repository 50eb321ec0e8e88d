package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

// ----- RELATED PANEL -----
suspend fun DataSourceImpl.upsertRelatedPanelResult(
    relatedPanel: RelatedPanel
): DataResult<Long> =
    when (val result = _localDataSource.upsertRelatedPanel(
        relatedPanel.asLocalModel()
    )) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
