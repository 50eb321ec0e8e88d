package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Language
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

// Repository read and save operations for languages and centuries; the work runs on the I/O dispatcher.
class RepositoryImpl private constructor(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {
        @Volatile private var INSTANCE: Repository? = null
    }

    override suspend fun getLanguages(): RepositoryResult<StateFlow<List<Language>?>> = withContext(_ioDispatcher) {
        // Loading runs only when the cache says languages are not loaded. The check is repeated
        // after loading, so a load that still leaves them unloaded gives LOADING_MODEL_ERROR
        // rather than a flow.
        if (!_cache.isLanguagesLoaded()) loadLanguagesToCache()
        if (_cache.isLanguagesLoaded()) RepositoryResult.Success(_cache.getLanguages())
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    /**
     * Uses the same load-then-recheck rule as getLanguages; the returned flow for languageId can
     * hold null.
     */
    override suspend fun getLanguage(languageId: Long): RepositoryResult<StateFlow<Language?>> = withContext(_ioDispatcher) {
        if (!_cache.isLanguagesLoaded()) loadLanguagesToCache()
        if (_cache.isLanguagesLoaded()) RepositoryResult.Success(_cache.getLanguage(languageId))
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun saveCenturies(centuries: List<Century>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is written before the data source, so it keeps the new centuries even when an
        // error is returned below.
        _cache.saveCenturies(centuries)

        val centuryList = centuries.map { it.asDataModel(-1L) }
        when (val result = _dataSource.upsertCenturies(centuryList)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCenturies() - centuries -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun saveCenturies(centuries: List<Century>, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveCenturies(centuries, languageId)

        val centuryList = centuries.map { it.asDataModel(languageId) }
        // first() throws on a century with no translations. This runs before any upsert, so such
        // input reaches the cache but not the data source.
        val translationList = centuryList.map { it.translations.first() }
        when (val result = _dataSource.upsertCenturies(centuryList)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCenturies() - centuries -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        // Translations are written only after the centuries upsert succeeds; if this step fails,
        // the centuries stay written and the error is returned.
        when (val result = _dataSource.upsertCenturyTranslations(translationList)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCenturies() - century translations -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun saveCentury(century: Century): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveCentury(century)

        val centuryModel = century.asDataModel(-1L)
        when (val result = _dataSource.upsertCentury(centuryModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCentury() - century -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun saveCentury(century: Century, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // Same order as the list version: cache first, then the century, then its first
        // translation, stopping at the first error.
        _cache.saveCentury(century, languageId)

        val centuryModel = century.asDataModel(languageId)
        val translationModel = centuryModel.translations.first()
        when (val result = _dataSource.upsertCentury(centuryModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCentury() - century -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        when (val result = _dataSource.upsertCenturyTranslation(translationModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCentury() - century translations -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }
}
