/*
 * Saves one panel by mapping it to its local model and passing it to updatePanel, then turning the
 * LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel

internal suspend fun DataSourceImpl.savePanel(panel: Panel): DataResult<Int> {
    _localDataSource.updatePanel(panel.asLocalModel()).also { r ->
        return when (r) {
            is LocalResult.Success -> DataResult.Success(r.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(r.localError)
        }
    }
}
