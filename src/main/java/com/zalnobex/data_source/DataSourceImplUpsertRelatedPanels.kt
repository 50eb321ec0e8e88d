/*
 * Upserts related panels in one local data source call and wraps its outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

/**
 * Success keeps the local Long list unchanged, and a local error is converted rather than thrown.
 */
suspend fun DataSourceImpl.upsertRelatedPanelsResult(
    relatedPanels: List<RelatedPanel>
): DataResult<List<Long>> =
    when (val result = _localDataSource.upsertRelatedPanels(
        relatedPanels.map(RelatedPanel::asLocalModel)
    )) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
