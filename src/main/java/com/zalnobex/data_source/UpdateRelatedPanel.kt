/*
 * Updates a single related panel by mapping it to its local model and passing it to the local data
 * source, then turns the LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

suspend fun DataSourceImpl.updateRelatedPanelResult(
    relatedPanel: RelatedPanel
): DataResult<Int> {
    val localRelated = relatedPanel.asLocalModel()
    val result =
        _localDataSource.updateRelatedPanel(localRelated)

    return when (result) {
        is LocalResult.Success -> {
            // The Int from the local source is returned unchanged.
            DataResult.Success(result.data)
        }
        is LocalResult.Error -> {
            getDataResultErrorFromLocalError(result.localError)
        }
    }
}
