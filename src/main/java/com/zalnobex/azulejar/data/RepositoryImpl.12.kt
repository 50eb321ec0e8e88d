package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelLocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * Serves panels from the cache and fills it from the data source on first request, per language
 * where a languageId is given. Every call runs on the injected IO dispatcher.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {
        @Volatile private var INSTANCE: Repository? = null
    }

    override suspend fun deletePanelById(panelId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is changed only if it is already loaded, and before the data source. A data
        // source error returns without restoring the cache entry.
        if (_cache.isPanelsLoaded()) _cache.deletePanelById(panelId)
        _dataSource.deletePanelById(panelId).apply {
            when (this) {
                is DataResult.Success -> Log.i("DebugData", "deletePanelById() - panel -> $data")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun deletePanelById(panelId: Long, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // As in the single-argument overload, the cache is changed first. An error from either
        // data source call below returns without restoring it.
        if (_cache.isPanelsLoaded(languageId)) _cache.deletePanelById(panelId, languageId)
        _dataSource.deletePanelTranslationByPanelIdAndLanguageId(panelId, languageId).apply {
            when (this) {
                is DataResult.Success -> Log.i("DebugData", "deletePanelById() - panel translation -> $data")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(error)
            }
        }

        // The panel itself is deleted only when no other translation of it remains
        _dataSource.getPanelWithTranslationsById(panelId).apply {
            when (this) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelById() - panel has other translations")
                    // At least one translation remains, so the panel row is kept.
                    return@withContext RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    // A failed lookup is taken to mean no translations are left, so the panel row
                    // itself is removed.
                    _dataSource.deletePanelById(panelId).apply {
                        when (this) {
                            is DataResult.Success -> Log.i(
                                "DebugData",
                                "deletePanelById() - panel -> $data"
                            )
                            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                                error
                            )
                        }
                    }
                }
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun getPanels(): RepositoryResult<StateFlow<List<Panel>>>  = withContext(_ioDispatcher)  {
        if (!_cache.isPanelsLoaded()) {
            loadPanelsToCache()
        }

        // Checked again because loading can fail. A failed load leaves the cache unloaded and
        // yields LOADING_MODEL_ERROR.
        if (_cache.isPanelsLoaded()){
            RepositoryResult.Success(_cache.getPanels())
        }
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getPanels(languageId: Long) : RepositoryResult<StateFlow<List<Panel>>>  {
        Log.i("DebugData", "RepositoryImpl - getPanels() -- languageId: $languageId")

        return withContext(_ioDispatcher)  {

            if (!_cache.isPanelsLoaded(languageId)) {
                Log.i("DebugData", "RepositoryImpl - getPanels() -- panels cache isnt loaded")
                // The load result is only logged. The check below decides the outcome.
                val loaded = loadPanelsToCache(languageId)
                Log.i("DebugData", "RepositoryImpl - getPanels() -- panels cache loaded: $loaded")
            }

            if (_cache.isPanelsLoaded(languageId)) {
                Log.i("DebugData", "RepositoryImpl - getPanels() -- panels cache loaded")
                RepositoryResult.Success(_cache.getPanels(languageId))
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getPanel(panelId: Long) : RepositoryResult<StateFlow<Panel?>> = withContext(_ioDispatcher)  {
        if (!_cache.isPanelsLoaded()) {
            loadPanelsToCache()
        }

        if (_cache.isPanelsLoaded())
            RepositoryResult.Success(_cache.getPanel(panelId))
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getPanel(panelId: Long, languageId: Long): RepositoryResult<StateFlow<Panel?>> = withContext(_ioDispatcher)  {
        if (!_cache.isPanelsLoaded(languageId)) {
            loadPanelsToCache(languageId)
        }

        if (_cache.isPanelsLoaded(languageId))
            RepositoryResult.Success(_cache.getPanel(panelId, languageId))
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun savePanelLocations(panelLocations: List<PanelLocation>): RepositoryResult<Boolean> = withContext(_ioDispatcher)  {
        // The cache holds the new locations even when the upsert below returns an error.
        _cache.savePanelLocations(panelLocations)

        // Only the data source gets data models. The cache takes the domain objects.
        val dataModel = panelLocations.map {
            it.asDataModel()
        }

        return@withContext _dataSource.upsertPanelLocations(dataModel).let{
            when (it){
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelLocations() - panel locations -> ${it.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(it.error)
                }
            }
        }
    }
}
