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
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Language
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {
        /**
         * Volatile so a stored instance is visible to every thread.
         */
        @Volatile
        private var instance: Repository? = null

        /**
         * Get Singleton instance of repository
         */
        fun getInstance(context: Context, appPackageName: String): Repository {
            // Locking on every call keeps two threads from each building a repository. Only the
            // first call's context and package name are used; later arguments are ignored once an
            // instance exists.
            return synchronized(this) {
                instance ?: RepositoryImpl(
                    _dataSource = DataSourceImpl.getInstance(context, appPackageName),
                    _cache = CacheImpl(),
                    _ioDispatcher = Dispatchers.IO).apply {
                    instance = this
                }
            }
        }
    }

    override suspend fun saveAppSettings(appSettings: AppSettings): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The cache is written before the data source, so a later getAppSettings call returns
            // the new settings from the cache.
            _cache.saveAppSettings(appSettings)
            _dataSource.saveAppSettings(appSettings.asDataModel())
            RepositoryResult.Success(true)
        }
    }

    override suspend fun getAppSettings(): RepositoryResult<StateFlow<AppSettings>> {
        return withContext(_ioDispatcher) {
            if(!_cache.isAppSettingsLoaded()) {
                loadAppSettingsToCache()
            }

            // Checked again because the load may still leave the cache without settings; that case
            // maps to LOADING_MODEL_ERROR.
            if(_cache.isAppSettingsLoaded()) {
                RepositoryResult.Success(_cache.getAppSettings())
            }
            else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun saveLanguages(languages: List<Language>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The cache is written before the upsert and is not rolled back if the data source
            // returns an error.
            _cache.saveLanguages(languages)

            when(val result = _dataSource.upsertLanguages(languages.map { it.asDataModel() }))   {
                is DataResult.Success<List<Long>> -> {
                    // For the list upsert, the data source returns a List<Long>, one value per
                    // language.
                    Log.i("DebugData", "saveLanguages() - languages -> ${result.data}")
                     RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun saveLanguage(language: Language): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            _cache.saveLanguage(language)

            when(val result = _dataSource.upsertLanguage(language.asDataModel())) {
                is DataResult.Success<Long> -> {
                    Log.i("DebugData", "saveLanguage() - language -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deleteLanguages(languages: List<Language>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Cache entries are removed only if languages are already loaded; the data source
            // delete runs either way.
            if(_cache.isLanguagesLoaded()) {
                _cache.deleteLanguages(languages)
            }

            when(val result = _dataSource.deleteLanguages(languages.map { it.asDataModel() }))   {
                is DataResult.Success<Int> -> {
                    // For deletes, the data source returns an Int, which is logged as is.
                    Log.i("DebugData", "deleteLanguages() - languages -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deleteLanguage(language: Language): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if(_cache.isLanguagesLoaded()) {
                _cache.deleteLanguage(language)
            }

            when(val result = _dataSource.deleteLanguage(language.asDataModel()))   {
                is DataResult.Success<Int> -> {
                    Log.i("DebugData", "deleteLanguage() - language -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deleteLanguageById(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if(_cache.isLanguagesLoaded()) {
                _cache.deleteLanguageById(languageId)
            }

            when(val result = _dataSource.deleteLanguageById(languageId))   {
                is DataResult.Success<Int> -> {
                    Log.i("DebugData", "deleteLanguageById() - language -> ${result.data}")
                    RepositoryResult.Success(true)

                }

                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }
}
