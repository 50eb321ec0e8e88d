/*
 * Deletes one related panel through the local data source and reports the outcome as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

suspend fun DataSourceImpl.deleteRelatedPanelResult(relatedPanel: RelatedPanel): DataResult<Int> {
    val localRelatedPanel = relatedPanel.asLocalModel()
    // Errors go through getDataResultErrorFromLocalError, and a success keeps the local Int as it
    // is.
    return when (val localResult = _localDataSource.deleteRelatedPanel(localRelatedPanel)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
