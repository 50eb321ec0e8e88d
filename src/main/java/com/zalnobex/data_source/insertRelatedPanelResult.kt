/*
 * Converts one RelatedPanel to its local model, inserts it through the local data source, and
 * turns the LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.RelatedPanel

suspend fun DataSourceImpl.insertRelatedPanelResult(relatedPanel: RelatedPanel): DataResult<Long> {
    // The when covers both LocalResult cases. A success wraps the single returned Long, and an
    // error goes through the shared local-error translation.
    return when (val insertedIdResult = _localDataSource.insertRelatedPanel(relatedPanel = relatedPanel.asLocalModel())) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(insertedIdResult.localError)
        is LocalResult.Success -> DataResult.Success(insertedIdResult.data)
    }
}
