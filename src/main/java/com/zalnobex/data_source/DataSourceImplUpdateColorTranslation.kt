/*
 * Maps one color translation to its local model, updates it in the local data source and converts
 * the result into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation

@Suppress("LongMethod")
suspend fun DataSourceImpl.updateColorTranslation(colorTranslation: ColorTranslation): DataResult<Int> {
    val localColorTranslation = colorTranslation.asLocalModel()
    // Both LocalResult cases are covered, so Success keeps its Int and Error becomes a DataResult
    // error.
    return when (val result = this._localDataSource.updateColorTranslation(localColorTranslation)) {
        is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
        is LocalResult.Success -> DataResult.Success(data = result.data)
    }
}
