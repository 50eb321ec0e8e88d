package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 *
 * Class to implements the Repository methods
 *
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher,
) : Repository {

    /***
     *
     * Methods implemented of the Repository
     *
     ****/
    override suspend fun deleteCenturyById(
        centuryId: Long,
        languageId: Long
    ): RepositoryResult<Boolean> {
        // Deletes the translation for languageId first; the century row itself is deleted only
        // when the later lookup finds no translations left.
        return withContext(_ioDispatcher) {

            // Only a language whose centuries are already loaded has cached entries to update;
            // otherwise the cache is left as it is.
            if (_cache.isCenturiesLoaded(languageId)) {
                // Updates the cache
                _cache.deleteCenturyById(centuryId, languageId)
            }

            // Delete the translation
            when (val result = _dataSource.deleteCenturyTranslationByCenturyIdAndLanguageId(centuryId, languageId)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteCenturyById() - century translation -> ${result.data}")
                }
                is DataResult.Error -> {
                    // Stops here, before the century row is checked or deleted; the cache update
                    // above has already been applied.
                    return@withContext getRepositoryErrorFromDataError(result.error)
                }
            }

            // Verifies if there is any other translation before delete the concept
            when (_dataSource.getCenturyWithTranslationsById(centuryId)) {
                is DataResult.Success -> {
                    // There are other translations to the century, do nothing
                    Log.i("DebugData", "deleteCenturyById() - century has other translations")
                }
                is DataResult.Error -> {
                    // Delete the century because there is no other translation
                    when (val result = _dataSource.deleteCenturyById(centuryId)) {
                        is DataResult.Success -> {
                            // Any Error from the translations lookup, not only an empty result,
                            // leads to this deletion.
                            Log.i("DebugData", "deleteCenturyById() - century -> ${result.data}")
                        }
                        is DataResult.Error -> {
                            // The translation is already deleted at this point, so only the
                            // century row remains after this error.
                            return@withContext getRepositoryErrorFromDataError(result.error)
                        }
                    }
                }
            }

            // Reached only when every data source call above returned Success.
            RepositoryResult.Success(true)
        }
    }

    // region Century
    override suspend fun getCenturies(): RepositoryResult<StateFlow<List<Century>>> {
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded()) {
                loadCenturiesToCache()
            }

            // Checked again because loading may leave the cache unfilled; then an error is
            // returned instead of a flow.
            if (_cache.isCenturiesLoaded()) {
                RepositoryResult.Success(_cache.getCenturies())
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCenturies(languageId: Long): RepositoryResult<StateFlow<List<Century>>> {
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded(languageId)) {
                loadCenturiesToCache(languageId)
            }

            // Same recheck as the no-language overload, scoped to languageId.
            if (_cache.isCenturiesLoaded(languageId)) {
                RepositoryResult.Success(_cache.getCenturies(languageId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCentury(centuryId: Long): RepositoryResult<StateFlow<Century>> {
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded()) {
                loadCenturiesToCache()
            }

            if (_cache.isCenturiesLoaded()) {
                RepositoryResult.Success(_cache.getCentury(centuryId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCentury(
        centuryId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Century>> {
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded(languageId)) {
                loadCenturiesToCache(languageId)
            }

            if (_cache.isCenturiesLoaded(languageId)) {
                RepositoryResult.Success(_cache.getCentury(centuryId, languageId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // endregion

    // region Style
    override suspend fun saveStyles(styles: List<Style>): RepositoryResult<Boolean> {
        // The cache is written before the data source, and each style is converted with
        // asDataModel(-1L) for the upsert.
        return withContext(_ioDispatcher) {

            // Update the cache
            _cache.saveStyles(styles)

            // Update the DB
            when (val result = _dataSource.upsertStyles(styles.map { it.asDataModel(-1L) })) {
                is DataResult.Success -> {
                    Log.i("DebugData", "saveStyles() - styles -> ${result.data}")
                }
                is DataResult.Error -> {
                    // The cache already holds the new styles when this error is returned.
                    return@withContext getRepositoryErrorFromDataError(result.error)
                }
            }

            RepositoryResult.Success(true)
        }
    }
    // endregion
}
