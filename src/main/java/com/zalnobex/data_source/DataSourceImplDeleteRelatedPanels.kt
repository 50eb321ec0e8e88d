/*
 * Deletes a list of related panels in a single local call and maps the LocalResult onto a
 * DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

suspend fun DataSourceImpl.deleteRelatedPanelsResult(relatedPanels: List<RelatedPanel>): DataResult<Int> {
    // Every item is converted before the call, so a conversion that throws stops the delete before
    // this call removes anything.
    val localRelatedPanels = relatedPanels.map {relatedPanel ->  relatedPanel.asLocalModel() }
    return when (val localResult = _localDataSource.deleteRelatedPanels(localRelatedPanels)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
