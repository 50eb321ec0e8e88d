package com.zalnobex.azulejar.data

import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDomainModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Language
import com.zalnobex.domain.model.RemotePanel
import com.zalnobex.domain.model.RemoteTile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.InputStream

/**
 * Each call is switched to _ioDispatcher, and every DataResult error is turned into a
 * RepositoryResult through getRepositoryErrorFromDataError.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {
        /**
         * Volatile makes a write to INSTANCE visible to other threads at once.
         */
        @Volatile
        private var INSTANCE: Repository? = null
    }

    override suspend fun initializePanels(languageId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // A false from loadPanelsToCache becomes LOADING_MODEL_ERROR, so the caller never sees
            // which data source error caused it.
            return@withContext if (loadPanelsToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun loadLatestUpdateTime(): RepositoryResult<String> =
        withContext(_ioDispatcher) {
            return@withContext when (val remoteResult = _dataSource.loadLatestUpdateTime()) {
                is DataResult.Error -> getRepositoryErrorFromDataError(remoteResult.error)
                is DataResult.Success -> RepositoryResult.Success(remoteResult.data)
            }
        }

    override suspend fun loadPanels(
        languageId: Long,
        languageCode: String
    ): RepositoryResult<List<RemotePanel>> {
        return withContext(_ioDispatcher) {
            val dataResult = _dataSource.loadPanels(languageId, languageCode)

            return@withContext when (dataResult) {
                is DataResult.Success -> RepositoryResult.Success(data = dataResult.data.map { remotePanelData ->
                    asDomainModel(
                        remotePanelData
                    )
                })

                is DataResult.Error -> getRepositoryErrorFromDataError(dataResult.error)
            }
        }
    }

    override suspend fun loadTiles(
        languageId: Long,
        languageCode: String
    ): RepositoryResult<List<RemoteTile>> {
        return withContext(_ioDispatcher) {
            val dataResult = _dataSource.loadTiles(languageId, languageCode)

            return@withContext when (dataResult) {
                is DataResult.Success -> RepositoryResult.Success(data = dataResult.data.map { remoteTileData -> asDomainModel(remoteTileData) })
                is DataResult.Error -> getRepositoryErrorFromDataError(dataResult.error)
            }
        }
    }

    /**
     * The stream is returned unread and is not closed here, so the caller must close it.
     */
    override suspend fun loadPanelImage(filename: String): RepositoryResult<InputStream> =
        withContext(_ioDispatcher) {
            return@withContext when (val remoteResult = _dataSource.loadPanelImage(filename)) {
                is DataResult.Error -> getRepositoryErrorFromDataError(remoteResult.error)
                is DataResult.Success -> RepositoryResult.Success(remoteResult.data)
            }
        }

    override suspend fun loadTileImage(filename: String): RepositoryResult<InputStream> =
        withContext(_ioDispatcher) {
            return@withContext when (val remoteResult = _dataSource.loadTileImage(filename)) {
                is DataResult.Error -> getRepositoryErrorFromDataError(remoteResult.error)
                is DataResult.Success -> RepositoryResult.Success(remoteResult.data)
            }
        }

    /**
     * This will replace cached App Settings with values received from the data source
     * and set the app-settings-loaded flag to `true` if it gets those values.
     *
     * @return Returns `true` if successful and `false` if the data source returns an error or no data
     */
    private suspend fun loadAppSettingsToCache(): Boolean {
        // The cache is cleared before the fetch, so after an error or null data the old settings
        // are gone rather than kept.
        _cache.clearAppSettingsCache()

        return when (val remoteResult = _dataSource.getAppSettings()) {
            is DataResult.Error -> false
            is DataResult.Success -> {
                val appSettingsData = remoteResult.data

                if (appSettingsData != null) {
                    val appSettings = appSettingsData.asDomainModel()

                    // Settings are saved before the flag is set, so code that sees the flag as
                    // true finds the values already cached.
                    _cache.saveAppSettings(appSettings)
                    _cache.setAppSettingsLoaded(true)

                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * This will replace cached Languages with values received from the data source
     * and set the languages-loaded flag to `true` if it gets those values.
     *
     * @return Returns `true` if successful and `false` if the data source returns an error
     */
    private suspend fun loadLanguagesToCache(): Boolean {
        // The cache is cleared before the fetch, so an error leaves no languages cached. An empty
        // list from the data source still counts as success and sets the loaded flag.
        _cache.clearLanguagesCache()

        return when (val remoteResult = _dataSource.getLanguages()) {
            is DataResult.Error -> false
            is DataResult.Success -> {
                val languages: List<Language> = remoteResult.data.map { it.asDomainModel() }

                _cache.saveLanguages(languages)
                _cache.setLanguagesLoaded(true)

                true
            }
        }
    }
}
