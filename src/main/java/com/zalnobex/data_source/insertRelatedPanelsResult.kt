/*
 * Maps a list of RelatedPanel values to local models, inserts them in one local data source call,
 * and wraps the result.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

suspend fun DataSourceImpl.insertRelatedPanelsResult(relatedPanels: List<RelatedPanel>): DataResult<List<Long>> {
    // The mapping is eager, so every element is converted before the insert starts. A success
    // returns the Long list unchanged.
    return when (val insertedIdsResult = _localDataSource.insertRelatedPanels(relatedPanels = relatedPanels.map { it.asLocalModel() })) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(insertedIdsResult.localError)
        is LocalResult.Success -> DataResult.Success(insertedIdsResult.data)
    }
}
