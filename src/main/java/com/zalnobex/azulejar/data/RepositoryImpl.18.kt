package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.RelatedPanel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * Every public call switches to _ioDispatcher, so callers may invoke these suspend functions from
 * the main thread.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {
    companion object {
        @Volatile
        private var INSTANCE: Repository? = null
    }

    /**
     * delete related panel by id
     * @param relatedPanelId Long
     */
    override suspend fun deleteRelatedPanelById(relatedPanelId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The cache entry is removed before the data source call, so it stays removed even
            // when that call returns an error.
            if (_cache.isPanelsLoaded()) {
                // delete related panel cache
                _cache.deleteRelatedPanelById(relatedPanelId)
            }

            // delete related panel in the data source
            when (val result = _dataSource.deleteRelatedPanelById(relatedPanelId)) {
                is DataResult.Success -> {
                    // The data source result is read as a Number, so any other payload type throws
                    // a ClassCastException here. The id is used only for the log line.
                    val id = (result.data as Number).toInt()
                    Log.i("DebugData", "deleteRelatedPanelById() - related panel -> $id")
                    // The result is true for any returned id, including zero.
                    RepositoryResult.Success(true)
                }

                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    /**
     * get all related panels
     * @return RepositoryResult<StateFlow<List<RelatedPanel>>>
     */
    override suspend fun getRelatedPanels(): RepositoryResult<StateFlow<List<RelatedPanel>>> {
        return withContext(_ioDispatcher) {
            // The panel cache is filled lazily on the first panel read. Later reads skip the
            // loader while the cache reports loaded.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            // This is checked again because the loader can fail and leave the cache unloaded. That
            // failure is reported as LOADING_MODEL_ERROR rather than as a data-source error.
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getRelatedPanels())
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * get all related panels by panel id
     * @param panelId Long - id of the panel to get related panels
     * @return RepositoryResult<StateFlow<List<RelatedPanel>>>
     */
    override suspend fun getRelatedPanelsByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<RelatedPanel>>>? {
        return withContext(_ioDispatcher) {
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                // The flow comes straight from the cache, so it reflects whatever panels are
                // cached for panelId.
                RepositoryResult.Success(_cache.getRelatedPanelsByPanelId(panelId))
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * get related panel by id
     * @param relatedPanelId Long
     * @return RepositoryResult<StateFlow<RelatedPanel?>>
     */
    override suspend fun getRelatedPanel(
        relatedPanelId: Long
    ): RepositoryResult<StateFlow<RelatedPanel?>> {
        return withContext(_ioDispatcher) {
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getRelatedPanel(relatedPanelId))
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // LANGUAGES - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize languages
     */
    override suspend fun initializeLanguages(): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The loader only reports success or failure, so any failure maps to
            // LOADING_MODEL_ERROR and carries no detail from the data source.
            if (loadLanguagesToCache()) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // CENTURIES - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize centuries
     * @param languageId Long
     */
    override suspend fun initializeCenturies(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // There is no loaded check here, unlike the panel getters, so every call runs the
            // loader for the given languageId.
            if (loadCenturiesToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // STYLES - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize styles
     * @param languageId Long
     */
    override suspend fun initializeStyles(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Same contract as initializeCenturies: false from the loader becomes
            // LOADING_MODEL_ERROR.
            if (loadStylesToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // COLORS - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize colors
     * @param languageId Long
     */
    override suspend fun initializeColors(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Same contract as initializeCenturies: false from the loader becomes
            // LOADING_MODEL_ERROR.
            if (loadColorsToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }


}
