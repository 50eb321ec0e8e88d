package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Century
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Every operation switches to the injected IO dispatcher; data source results are only logged, and
 * errors are mapped to a repository error.
 */
class RepositoryImpl private constructor(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
): Repository {
    ////////////////////////////////////////
    // delete operations
    ////////////////////////////////////////
    override suspend fun deleteCenturies(centuries: List<Century>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The cache is changed before the data source call, so an error result still leaves
            // these centuries removed from the cache; it is only touched once centuries are
            // loaded.
            if (_cache.isCenturiesLoaded()) {
                _cache.deleteCenturies(centuries)
            }
            val centuriesToDelete = centuries.map { it.asDataModel(-1L) }

            when (val result = _dataSource.deleteCenturies(centuriesToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - centuries -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            // Success is reported only after the data source call succeeded.
            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCenturies(
        centuries: List<Century>,
        languageId: Long
    ): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Only the cache for this language is changed, and only if that language's centuries
            // are loaded.
            if (_cache.isCenturiesLoaded(languageId)) {
                _cache.deleteCenturies(centuries, languageId)
            }
            val centuriesToDelete = centuries.map { it.asDataModel(languageId) }

            // Only the first translation of each mapped century is deleted; first() throws if a
            // mapped century has none.
            val translationsToDelete = centuriesToDelete
                .map { it.translations.first() }

            // Translations are removed before the per-century lookup below, so that lookup only
            // sees the translations that remain.
            when (val result = _dataSource.deleteCenturyTranslations(translationsToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - century translations -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }
            // a century is only removed once it has no translations left
            for (century in centuriesToDelete) {
                // Any error from this lookup, not just a missing century, is read as "no
                // translations left" and leads to deleting the century row.
                when (_dataSource.getCenturyWithTranslationsById(century.id)) {
                    is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - century has other translations")

                    is DataResult.Error -> when (val result = _dataSource.deleteCentury(century)) {
                        is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - century -> ${result.data}")

                        is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
                    }
                }
            }
            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCentury(century: Century): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isCenturiesLoaded()) {
                _cache.deleteCentury(century)
            }
            val centuryToDelete = century.asDataModel(-1L)

            when (val result = _dataSource.deleteCentury(centuryToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCentury() - century -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCentury(century: Century, languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isCenturiesLoaded(languageId)) {
                _cache.deleteCentury(century, languageId)
            }
            val centuryToDelete = century.asDataModel(languageId)

            val translationToDelete = centuryToDelete.translations.first()

            when (val result = _dataSource.deleteCenturyTranslation(translationToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCentury() - century translation -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            // a century is only removed once it has no translations left
            when (_dataSource.getCenturyWithTranslationsById(centuryToDelete.id)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteCentury() - century has other translations")
                    // The century row stays because other translations still reference it.
                    return@withContext RepositoryResult.Success(true)
                }

                is DataResult.Error -> when (val result = _dataSource.deleteCentury(centuryToDelete)) {
                    is DataResult.Success -> Log.i("DebugData", "deleteCentury() - century -> ${result.data}")

                    is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
                }
            }
            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCenturyById(centuryId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isCenturiesLoaded()) {
                _cache.deleteCenturyById(centuryId)
            }
            val result = _dataSource.deleteCenturyById(centuryId)

            when (result) {
                is DataResult.Success -> Log.i("DebugData", "deleteCenturyById() - century -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

}
