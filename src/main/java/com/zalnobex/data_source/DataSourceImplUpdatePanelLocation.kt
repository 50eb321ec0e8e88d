/*
 * Saves one panel location through the local data source, mapping it to the local model first and
 * converting the LocalResult into a DataResult.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelLocation

/**
 * An Error reuses the shared getDataResultErrorFromLocalError mapping.
 */
internal suspend fun DataSourceImpl.updatePanelLocationResult(
    panelLocation: PanelLocation
): DataResult<Int> = _localDataSource.updatePanelLocation(
    panelLocation = panelLocation.asLocalModel()
).let { localModel ->
    when (localModel) {
        is LocalResult.Success -> DataResult.Success(localModel.data)
        is LocalResult.Error -> getDataResultErrorFromLocalError(localModel.localError)
    }
}
