/*
 * Does the related-panel update for a list: every item is mapped to its local model first, then
 * the list goes to the local data source in one call.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

suspend fun DataSourceImpl.updateRelatedPanelsResult(
    relatedPanels: List<RelatedPanel>
): DataResult<Int> {
    val localRelated = relatedPanels.map { it.asLocalModel() }
    val result =
        _localDataSource.updateRelatedPanels(localRelated)

    return when (result) {
        is LocalResult.Success -> {
            DataResult.Success(result.data)
        }
        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(result.localError)
        }
    }
}
