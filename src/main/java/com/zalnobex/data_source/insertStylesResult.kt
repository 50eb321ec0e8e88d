/*
 * Maps a list of Style values to local models, inserts them together through the local data
 * source, and wraps the outcome.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

suspend fun DataSourceImpl.insertStylesResult(styles: List<Style>): DataResult<List<Long>> {
    // A success becomes DataResult.Success holding the returned Long list. A LocalResult.Error is
    // handed to getDataResultErrorFromLocalError.
    return when (val insertedIdsResult = _localDataSource.insertStyles(styles = styles.map { it.asLocalModel() })) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(insertedIdsResult.localError)
        is LocalResult.Success -> DataResult.Success(insertedIdsResult.data)
    }
}
