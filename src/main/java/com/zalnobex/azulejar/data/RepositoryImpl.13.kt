package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.PanelLocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

// Panel location save, delete and lookup operations run on the I/O dispatcher and read from
// the cache or the data source.
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    //region SINGLETON

    companion object {
        @Volatile
        private var INSTANCE: Repository? = null
    }

    //endregion SINGLETON

    //region ------------ REPOSITORY IMPLEMENTATION [PANEL LOCATION] -----------------------------------------------------------

    override suspend fun savePanelLocation(panelLocation: PanelLocation):
            RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // The cache is written first and without any loaded check. A DataResult.Error from the
            // data source below does not undo this cache change.
            _cache.savePanelLocation(panelLocation)

            when (val result = _dataSource.upsertPanelLocation(panelLocation.asDataModel())) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelLocation() - panel location -> ${result.data}")
                    // The result is true for any DataResult.Success. result.data is only logged,
                    // not returned.
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }


    override suspend fun deletePanelLocations(panelLocations: List<PanelLocation>):
            RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {

            // The cache is only changed when panels are already loaded. Otherwise only the data
            // source is changed.
            if (_cache.isPanelsLoaded())
                _cache.deletePanelLocations(panelLocations)

            when (val result =
                _dataSource.deletePanelLocations(panelLocations.map { it.asDataModel() })) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deletePanelLocations() - panel locations -> ${result.data}"
                    )
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }


    override suspend fun deletePanelLocation(panelLocation: PanelLocation):
            RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {

            if (_cache.isPanelsLoaded())
                _cache.deletePanelLocation(panelLocation)

            when (val result = _dataSource.deletePanelLocation(panelLocation.asDataModel())) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelLocation() - panel location -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }

    /**
     * The id goes straight to the cache and the data source, so no model conversion is needed.
     */
    override suspend fun deletePanelLocationById(panelLocationId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {

            if (_cache.isPanelsLoaded())
                _cache.deletePanelLocationById(panelLocationId)

            when (val result = _dataSource.deletePanelLocationById(panelLocationId)) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deletePanelLocationById() - panel location -> ${result.data}"
                    )
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }

    override suspend fun getPanelLocations(): RepositoryResult<StateFlow<List<PanelLocation>>> =
        withContext(_ioDispatcher) {

            //--- CACHE ---
            if (!_cache.isPanelsLoaded())
                // A failed load is not reported here. The isPanelsLoaded() check just below
                // decides between success and LOADING_MODEL_ERROR.
                loadPanelsToCache()

            if (_cache.isPanelsLoaded())
                return@withContext RepositoryResult.Success(_cache.getPanelLocations())

            Log.i(
                "DebugData",
                "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
            )
            // Every load failure is reported as this single error, with no detail from the data
            // source.
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

        }

    override suspend fun getPanelLocationsByPanelId(panelId: Long): RepositoryResult<StateFlow<List<PanelLocation>>> =
        withContext(_ioDispatcher) {

            //--- CACHE ---
            if (!_cache.isPanelsLoaded())
                loadPanelsToCache()

            if (_cache.isPanelsLoaded())
                // Filtering by panelId is done by the cache, not by the data source.
                return@withContext RepositoryResult.Success(_cache.getPanelLocationsByPanelId(panelId))

            Log.i(
                "DebugData",
                "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
            )
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

        }

    override suspend fun getPanelLocation(panelLocationId: Long): RepositoryResult<StateFlow<PanelLocation?>> =
        withContext(_ioDispatcher) {

            //--- CACHE ---
            if (!_cache.isPanelsLoaded())
                loadPanelsToCache()

            if (_cache.isPanelsLoaded())
                // A Success can still carry a null PanelLocation, because the flow's type allows
                // it.
                return@withContext RepositoryResult.Success(_cache.getPanelLocation(panelLocationId))

            Log.i(
                "DebugData",
                "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
            )
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

        }

//endregion ------------ REPOSITORY IMPLEMENTATION [PANEL LOCATION] -----------------------------------------------------------


}
