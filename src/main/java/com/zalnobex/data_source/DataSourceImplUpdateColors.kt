/*
 * Maps colors to local models and passes them to updateColors, converting the LocalResult into a
 * DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Color

internal suspend fun DataSourceImpl.saveColors(colors: List<Color>): DataResult<Int> {
    // An empty list is still passed on, because nothing here skips the call.
    val localColorList = colors.map { it.asLocalModel() }
    _localDataSource.updateColors(localColorList).also { r ->
        return when (r) {
            is LocalResult.Success -> DataResult.Success(r.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(r.localError)
        }
    }
}
