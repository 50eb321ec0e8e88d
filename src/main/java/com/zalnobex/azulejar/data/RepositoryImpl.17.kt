package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.RelatedPanel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * Combines an in-memory Cache with a DataSource, running every call on _ioDispatcher.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    override suspend fun getPanelColors():
            RepositoryResult<StateFlow<List<PanelColor>>> =
        withContext(_ioDispatcher) {
            // Panels are loaded lazily on the first read. The second check is still needed because
            // loading may leave the cache unloaded.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            // This is reached either with a loaded cache or after a failed load, and the failed
            // case returns LOADING_MODEL_ERROR.
            if (_cache.isPanelsLoaded()) {
                return@withContext RepositoryResult.Success(_cache.getPanelColors())
            } else {
                return@withContext Log.i("DebugData",
                    "getRepositoryErrorFromDataError() - " +
                            "DataSource.Error.LOADING_MODEL_ERROR"
                ).let {
                    // Log.i returns an Int, which let discards, so the block's value is this
                    // Error.
                    RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
                }
            }
        }

    override suspend fun getPanelColorsByPanelId(panelId: Long):
            RepositoryResult<StateFlow<List<PanelColor>>> =
        withContext(_ioDispatcher) {
            // Same lazy load and recheck as getPanelColors.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                return@withContext RepositoryResult.Success(
                    _cache.getPanelColorsByPanelId(panelId))
            } else {
                return@withContext Log.i("DebugData",
                    "getRepositoryErrorFromDataError() - " +
                            "DataSource.Error.LOADING_MODEL_ERROR"
                ).let {
                    RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
                }
            }
        }

    override suspend fun getPanelColor(panelColorId: Long):
            RepositoryResult<StateFlow<PanelColor>> =
        withContext(_ioDispatcher) {
            // Same lazy load and recheck as getPanelColors.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                return@withContext RepositoryResult.Success(_cache.getPanelColor(panelColorId))
            } else {
                return@withContext Log.i("DebugData",
                    "getRepositoryErrorFromDataError() - " +
                            "DataSource.Error.LOADING_MODEL_ERROR"
                ).let {
                    RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
                }
            }
        }

    override suspend fun saveRelatedPanels(relatedPanels: List<RelatedPanel>):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is written before the data source and is not reverted when the upsert fails,
        // so after an Error result the cache still holds the new panels.
        _cache.saveRelatedPanels(relatedPanels)

        val dataModels = relatedPanels.map { entityId -> entityId.asDataModel() }

        // Data-source errors are turned into repository errors by getRepositoryErrorFromDataError.
        return@withContext when (val result = _dataSource.upsertRelatedPanels(dataModels)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "saveRelatedPanels() - related panels -> ${result.data}"
                ).let {
                    // result.data is only logged; success is always reported as true.
                    RepositoryResult.Success(true)
                }
            }
        }
    }

    override suspend fun saveRelatedPanel(relatedPanel: RelatedPanel):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is written before the data source and is not rolled back if the upsert returns
        // an Error.
        _cache.saveRelatedPanel(relatedPanel)

        val dataModel = relatedPanel.asDataModel()

        return@withContext when (val result = _dataSource.upsertRelatedPanel(dataModel)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "saveRelatedPanel() - related panel -> ${result.data}"
                ).let {
                    RepositoryResult.Success(true)
                }
            }
        }
    }

    override suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is changed only once panels are loaded; otherwise only the data source is
        // updated.
        if (_cache.isPanelsLoaded()) {
            _cache.deleteRelatedPanels(relatedPanels)
        }

        val dataModels = relatedPanels.map { entityId -> entityId.asDataModel() }

        return@withContext when (val result = _dataSource.deleteRelatedPanels(dataModels)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "deleteRelatedPanels() - related panels -> ${result.data}"
                ).let {
                    RepositoryResult.Success(true)
                }
            }
        }
    }

    override suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is changed only when panels are loaded; the data source delete runs either
        // way.
        if (_cache.isPanelsLoaded()) {
            _cache.deleteRelatedPanel(relatedPanel)
        }

        val dataModel = relatedPanel.asDataModel()

        return@withContext when (val result = _dataSource.deleteRelatedPanel(dataModel)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "deleteRelatedPanel() - related panel -> ${result.data}"
                ).let {
                    RepositoryResult.Success(true)
                }
            }
        }
    }
}
