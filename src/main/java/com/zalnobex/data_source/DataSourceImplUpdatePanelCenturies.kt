/*
 * Converts panel centuries to local models and writes them as one batch through
 * updatePanelCenturies, returning a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury

internal suspend fun DataSourceImpl.savePanelCenturies(panelCenturies: List<PanelCentury>): DataResult<Int> {
    // map keeps the input order and size, and an empty list stays empty.
    val localList = panelCenturies.map { it.asLocalModel() }
    _localDataSource.updatePanelCenturies(localList).also { r ->
        return when (r) {
            is LocalResult.Success -> DataResult.Success(r.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(r.localError)
        }
    }
}
