package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

// ----- PANEL -----
suspend fun DataSourceImpl.upsertPanels(
    panels: List<Panel>
): DataResult<List<Long>> =
    when (val result = _localDataSource.upsertPanels(
        panels.map(Panel::asLocalModel)
    )) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
