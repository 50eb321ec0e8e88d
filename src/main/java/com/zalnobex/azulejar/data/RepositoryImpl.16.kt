package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.PanelStyle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Repository that serves panel styles from a cache filled on first read and writes panel color
 * changes to both the cache and the data source. All work runs on the injected IO dispatcher.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
): Repository {

    companion object {
        @Volatile private var INSTANCE: Repository? = null

        /**
         * Once INSTANCE is set, later calls return it and ignore the arguments they pass, so the
         * first caller's data source, cache and dispatcher stay in use.
         */
        fun getRepository(
            dataSource: DataSource,
            cache: Cache,
            ioDispatcher: CoroutineDispatcher
        ): Repository {
            return INSTANCE ?: synchronized(this) {
                val instance = RepositoryImpl(
                    dataSource,
                    cache,
                    ioDispatcher
                )
                INSTANCE = instance
                instance
            }
        }
    }

    override suspend fun getPanelStylesByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<PanelStyle>>> {
        return withContext(_ioDispatcher) {
            // The cache is filled only on the first read. Later reads go straight to the cached
            // flows.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            // The flag is checked again after loading, so a load that leaves the cache unfilled
            // returns LOADING_MODEL_ERROR instead of a flow.
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelStylesByPanelId(panelId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getPanelStyle(panelStyleId: Long): RepositoryResult<StateFlow<PanelStyle?>> {
        return withContext(_ioDispatcher) {
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelStyle(panelStyleId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun savePanelColors(panelColors: List<PanelColor>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The cache is updated before the upsert and is not rolled back if the data source
            // returns an error.
            _cache.savePanelColors(panelColors)
            val dataShowroomModels = panelColors.map { panelColor ->
                panelColor.asDataModel()
            }

            // Any DataResult.Success maps to Success(true). The returned data is only logged.
            when (val result = _dataSource.upsertPanelColors(dataShowroomModels)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelColors() - panel colors -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun savePanelColor(panelColor: PanelColor): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            _cache.savePanelColor(panelColor)
            val dataPanelColor = panelColor.asDataModel()

            when (val result = _dataSource.upsertPanelColor(dataPanelColor)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelColor() - panel color -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun deletePanelColors(panelColors: List<PanelColor>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // An unloaded cache is left untouched. The next read loads from the data source, which
            // by then no longer holds these colors.
            if (_cache.isPanelsLoaded()) {
                _cache.deletePanelColors(panelColors)
            }

            val dataShowroomModels = panelColors.map { panelColor ->
                panelColor.asDataModel()
            }
            // The data source delete runs whether or not the cache was loaded.
            when (val result = _dataSource.deletePanelColors(dataShowroomModels)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelColors() - panel colors -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun deletePanelColor(panelColor: PanelColor): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isPanelsLoaded()) {
                _cache.deletePanelColor(panelColor)
            }

            val dataShowroomModels = panelColor.asDataModel()
            when (val result = _dataSource.deletePanelColor(dataShowroomModels)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelColor() - panel color -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun deletePanelColorById(panelColorId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isPanelsLoaded()) {
                _cache.deletePanelColorById(panelColorId)
            }

            when (val result = _dataSource.deletePanelColorById(panelColorId)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelColorById() - panel color -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }
}
