package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.data_source.model.PanelCentury as PanelCenturyDataModel
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.PanelCentury
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps Cache and DataSource in step; every public call switches to _ioDispatcher first.
 */
class RepositoryImpl private constructor(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher,
) : Repository {

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to threads reading it outside
         * the lock.
         */
        @Volatile
        private var INSTANCE: Repository? = null

        fun getInstance(
            dataSource: DataSource,
            cache: Cache,
            ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        ): Repository =
            INSTANCE ?: synchronized(this) {
                // Checked again inside the lock so two threads that both pass the first check
                // still build only one instance; once it exists, the arguments of later calls are
                // ignored.
                INSTANCE ?: RepositoryImpl(dataSource, cache, ioDispatcher)
                    .also { INSTANCE = it }
            }

    }

    /**
     * The cache is written before the data source and is not reverted here, so on DataResult.Error
     * the cache keeps the new items while the caller gets an error.
     */
    override suspend fun savePanelCenturies(panelCenturies: List<PanelCentury>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo agregarmos al cache
        _cache.savePanelCenturies(panelCenturies)

        // Luego lo agregarmos al data source
        val dataPanelCenturies = panelCenturies.map{ panelCentury -> panelCentury.asDataModel() }
        when (val result = _dataSource.upsertPanelCenturies(dataPanelCenturies)) {
            is DataResult.Success -> {
                val numInserted = result.data
                Log.i("DebugData", "savePanelCenturies() - panel centuries -> $numInserted")
                // Success carries true whatever count the data source returned, including zero.
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun savePanelCentury(panelCentury: PanelCentury): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo agregarmos al cache
        _cache.savePanelCentury(panelCentury)

        // Luego lo agregarmos al data source
        val dataPanelCentury = panelCentury.asDataModel()
        when (val result = _dataSource.upsertPanelCentury(dataPanelCentury)) {
            is DataResult.Success -> {
                val idioAntecedent = result.data
                Log.i("DebugData", "savePanelCentury() - panel century -> $idioAntecedent")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo borramos de cache
        if (_cache.isPanelsLoaded()) {
            // An unloaded cache is skipped; a later load reads from the data source, which by then
            // reflects this delete.
            _cache.deletePanelCenturies(panelCenturies)
        }

        // Luego lo borramos del data source
        val dataPanelCenturies: List<PanelCenturyDataModel> = panelCenturies.map{ panelCentury -> panelCentury.asDataModel() }
        when (val result = _dataSource.deletePanelCenturies(dataPanelCenturies)) {
            is DataResult.Success -> {
                val numDeleted = result.data
                Log.i("DebugData", "deletePanelCenturies() - panel centuries -> $numDeleted")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deletePanelCentury(panelCentury: PanelCentury): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo borramos de cache
        if (_cache.isPanelsLoaded()) {
            _cache.deletePanelCentury(panelCentury)
        }

        // Luego lo borramos del data source
        val dataPanelCentury: PanelCenturyDataModel = panelCentury.asDataModel()
        when (val result = _dataSource.deletePanelCentury(dataPanelCentury)) {
            is DataResult.Success -> {
                val numDeleted = result.data
                Log.i("DebugData", "deletePanelCentury() - panel century -> $numDeleted")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deletePanelCenturyById(panelCenturyId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo borramos de cache
        if (_cache.isPanelsLoaded()) {
            _cache.deletePanelCenturyById(panelCenturyId)
        }

        // Only the id is sent, so no model mapping is needed here.
        when (val result = _dataSource.deletePanelCenturyById(panelCenturyId)) {
            is DataResult.Success -> {
                val numDeleted = result.data
                Log.i("DebugData", "deletePanelCenturyById() - panel century -> $numDeleted")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

    }

    override suspend fun getPanelCenturies(): RepositoryResult<StateFlow<List<PanelCentury>>> = withContext(_ioDispatcher) {

        // The first read triggers the load; later reads go straight to the cache.
        if (!_cache.isPanelsLoaded()) {
            // Inicializar panelCenturies en el _cache si no fue inicializada
            loadPanelsToCache()
        }

        // Checked again because loading can leave the cache unloaded, in which case
        // LOADING_MODEL_ERROR is returned rather than a flow.
        if (_cache.isPanelsLoaded()) {

            val panelCenturies: StateFlow<List<PanelCentury>> = _cache.getPanelCenturies()
            return@withContext RepositoryResult.Success(panelCenturies)
        }

        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

    }

    override suspend fun getPanelCenturiesByPanelId(panelId: Long): RepositoryResult<StateFlow<List<PanelCentury>>> = withContext(_ioDispatcher) {

        if (!_cache.isPanelsLoaded()) {
            // Inicializar panelCenturies en el _cache si no fue inicializada
            loadPanelsToCache()
        }

        // Same reload check as getPanelCenturies; the filter by panelId is applied by the cache,
        // not the data source.
        if (_cache.isPanelsLoaded()) {

            val panelCenturies: StateFlow<List<PanelCentury>> = _cache.getPanelCenturiesByPanelId(panelId)
            return@withContext RepositoryResult.Success(panelCenturies)
        }

        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

    }

}
