/*
 * Converts styles to local models, updates them through the local data source and turns the
 * LocalResult it returns into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

internal suspend fun DataSourceImpl.updateStylesResult(styles: List<Style>): DataResult<Int> {
    val localStyles = styles.map(Style::asLocalModel)
    // An empty list is still passed on to the local update, since nothing here checks for it.
    return when (val result = _localDataSource.updateStyles(localStyles)) {
        is LocalResult.Success -> DataResult.Success(result.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
    }
}
