/*
 * Converts each Style to its local model, upserts them through the local data source, and wraps
 * either the returned Long list or the converted local error as a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

internal suspend fun DataSourceImpl.upsertStyles(styles: List<Style>): DataResult<List<Long>> {
    val localModels = styles.map { it.asLocalModel() }
    val res = _localDataSource.upsertStyles(localModels)
    return when (res) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(res.localError) as DataResult<List<Long>>
        is LocalResult.Success -> DataResult.Success(res.data)
    }
}
