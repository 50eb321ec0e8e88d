package com.zalnobex.azulejar.data

import android.content.Context
import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.cache.CacheImpl
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.data_source.DataSourceImpl
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelStyle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

// Reads and writes panel centuries and panel styles, running each call on the IO dispatcher
// and mapping data source results to repository results.
class RepositoryImpl private constructor(context: Context) : Repository {

    companion object {
        @Volatile private var INSTANCE: Repository? = null

        /**
         * Only the first caller's context builds the instance; contexts passed on later calls are
         * ignored.
         */
        fun getInstance(context: Context): Repository =
            INSTANCE ?: synchronized(this) {
                // Checked again inside the lock so two threads that both saw null create only one
                // instance; @Volatile makes the stored instance visible to other threads.
                INSTANCE ?: RepositoryImpl(context).also { repository: Repository ->
                    INSTANCE = repository
                }
            }
    }

    private val _dataSource: DataSource = DataSourceImpl.getInstance(context)
    private val _cache: Cache = CacheImpl.getInstance()
    private val _ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    override suspend fun getPanelStyles(): RepositoryResult<StateFlow<List<PanelStyle>>> =
        withContext(_ioDispatcher) {
            // Loading happens lazily on the first read, so the first call pays the load cost and
            // later calls go straight to the cache.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            // Checked again after the load attempt: if loading did not mark the cache as loaded,
            // an error is returned instead of the cache's contents.
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelStyles())
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelCentury(panelCenturyId: Long): RepositoryResult<StateFlow<PanelCentury>> =
        withContext(_ioDispatcher) {
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelCentury(panelCenturyId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun savePanelStyles(panelStyles: List<PanelStyle>): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // The cache is written before the data source, so it already holds the new styles even
            // when the upsert returns an error.
            _cache.savePanelStyles(panelStyles)
            // Success always yields true; the saved ids are only logged.
            when (val result: DataResult<Set<Long>> = _dataSource.upsertPanelStyles(
                panelStyles = panelStyles.map { panelStyle: PanelStyle ->
                    asDataModel(panelStyle)
                }
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelStyles() - panel styles -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun savePanelStyle(panelStyle: PanelStyle): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            _cache.savePanelStyle(panelStyle)
            when (val result: DataResult<Long> = _dataSource.upsertPanelStyle(
                panelStyle = asDataModel(panelStyle)
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelStyle() - panel style -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // When the cache has not been loaded, only the data source is changed, so a delete
            // never triggers a cache load.
            if (_cache.isPanelsLoaded()) _cache.deletePanelStyles(panelStyles)
            // The count of deleted rows is only logged; success is reported even when it is zero.
            when (val result: DataResult<Int> = _dataSource.deletePanelStyles(
                panelStyles = panelStyles.map { panelStyle ->
                    asDataModel(panelStyle)
                }
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelStyles() - panel styles -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun deletePanelStyle(panelStyle: PanelStyle): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            if (_cache.isPanelsLoaded()) _cache.deletePanelStyle(panelStyle)
            when (val result: DataResult<Int> = _dataSource.deletePanelStyle(
                panelStyle = asDataModel(panelStyle)
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelStyle() - panel style -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun deletePanelStyleById(panelStyleId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            if (_cache.isPanelsLoaded()) _cache.deletePanelStyleById(panelStyleId)
            when (val result: DataResult<Int> = _dataSource.deletePanelStyleById(
                panelStyleId = panelStyleId
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelStyleById() - panel style -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
}
