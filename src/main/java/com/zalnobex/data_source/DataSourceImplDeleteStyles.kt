/*
 * Deletes a list of styles through the local data source and converts the LocalResult, error or
 * success, into the matching DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style

suspend fun DataSourceImpl.deleteStyles(styles: List<Style>): DataResult<Int> {
    val localStyles = styles.map { style -> style.asLocalModel() }
    // A success passes the local Int on unchanged.
    return when (val localResult = _localDataSource.deleteStyles(localStyles)) {
        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        is LocalResult.Success -> DataResult.Success(localResult.data)
    }
}
