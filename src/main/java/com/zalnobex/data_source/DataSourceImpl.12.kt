package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.local.model.PanelStyle as PanelStyleLocal
import com.zalnobex.data_source.local.model.RelatedPanel as RelatedPanelLocal
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.model.PanelStyle
import com.zalnobex.data_source.model.RelatedPanel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Maps local results to data-layer models and DataResult errors, so callers never see local model
 * or LocalResult types.
 */
internal class DataSourceImpl private constructor(
    private val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher,
) : DataSource {

    /* PanelStyle Operations */
    override suspend fun getPanelStyles(): DataResult<List<PanelStyle>> = withContext(_ioDispatcher) {
        // Each call switches to _ioDispatcher, so callers may suspend from any dispatcher,
        // including the main one, while local storage is read.
        when (val result = _localDataSource.getPanelStyles()) {
            is LocalResult.Success -> DataResult.Success(result.data.map(PanelStyleLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Styles map one-to-one in the order the local source returns them, and an empty result stays
     * an empty success.
     */
    override suspend fun getPanelStylesByPanelId(panelId: Long): DataResult<List<PanelStyle>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getPanelStylesByPanelId(panelId)) {
            is LocalResult.Success -> DataResult.Success(result.data.map(PanelStyleLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * A single style is converted with asDataModel directly, and any local error is translated by
     * the shared helper.
     */
    override suspend fun getPanelStyleById(id: Long): DataResult<PanelStyle> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getPanelStyleById(id)) {
            is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /* RelatedPanel Operations */
    override suspend fun insertRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        // The extension receives the local source and returns the DataResult itself, so no mapping
        // or error handling happens here.
        relatedPanels.insert(_localDataSource)
    }

    override suspend fun insertRelatedPanel(relatedPanel: RelatedPanel): DataResult<Long> = withContext(_ioDispatcher) {
        relatedPanel.insert(_localDataSource)
    }

    override suspend fun updateRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<Int> = withContext(_ioDispatcher) {
        relatedPanels.update(_localDataSource)
    }

    override suspend fun updateRelatedPanel(relatedPanel: RelatedPanel): DataResult<Int> = withContext(_ioDispatcher) {
        relatedPanel.update(_localDataSource)
    }

    override suspend fun upsertRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        relatedPanels.upsert(_localDataSource)
    }

    override suspend fun upsertRelatedPanel(relatedPanel: RelatedPanel): DataResult<Long> = withContext(_ioDispatcher) {
        relatedPanel.upsert(_localDataSource)
    }

    override suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<Int> = withContext(_ioDispatcher) {
        relatedPanels.delete(_localDataSource)
    }

    override suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel): DataResult<Int> = withContext(_ioDispatcher) {
        relatedPanel.delete(_localDataSource)
    }

    /**
     * The Int from the local source is passed through unchanged inside DataResult.Success.
     */
    override suspend fun deleteRelatedPanelById(id: Long): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.deleteRelatedPanelById(id)) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getRelatedPanels(): DataResult<List<RelatedPanel>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getRelatedPanels()) {
            is LocalResult.Success -> DataResult.Success(result.data.map(RelatedPanelLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Related panels keep the local order after mapping, and a local error becomes a DataResult
     * error.
     */
    override suspend fun getRelatedPanelsByPanelId(panelId: Long): DataResult<List<RelatedPanel>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getRelatedPanelsByPanelId(panelId)) {
            is LocalResult.Success -> DataResult.Success(result.data.map(RelatedPanelLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    companion object {

        @Volatile
        private var INSTANCE: DataSource? = null

    }
}
