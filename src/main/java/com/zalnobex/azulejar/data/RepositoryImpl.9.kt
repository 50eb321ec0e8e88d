package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Color
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Each operation runs on _ioDispatcher, changes the cache only when that cache has already loaded
 * colors, then goes to the data source and returns the first data-source error it meets as a
 * repository error.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {
        @Volatile
        private var INSTANCE: Repository? = null

        /**
         * Once an instance is stored, the arguments are ignored and that same instance is
         * returned.
         */
        fun getInstance(
            dataSource: DataSource,
            cache: Cache,
            ioDispatcher: CoroutineDispatcher
        ): Repository {
            val sInstance = INSTANCE
            if (sInstance != null) {
                return sInstance
            }

            // note(!!!): synchronized ensures that only one thread at a time can execute that piece of code
            return synchronized(RepositoryImpl::class.java) {
                val instance = RepositoryImpl(dataSource, cache, ioDispatcher)
                INSTANCE = instance
                instance
            }
        }

        /**
         * After this call, the next getInstance builds a new instance from the arguments it is
         * given.
         */
        fun destroy() {
            INSTANCE = null
        }
    }

    // =========================================

    override suspend fun deleteColors(
        colors: List<Color>,
        languageId: Long
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // cache:
        if (_cache.isColorsLoaded(languageId)) {
            // The cache is changed before the data source is called, so a data-source error below
            // returns without restoring it.
            _cache.deleteColors(colors, languageId)
        }
        // data source:
        val dataColors = colors.map { it.asDataModel(languageId) }
        // Only the first translation of each mapped color is deleted, and first() throws if a
        // color maps to no translations.
        val dataColorTranslations = dataColors.map { it.translations.first() }
        val deleteColorTranslationsResult =
            _dataSource.deleteColorTranslations(dataColorTranslations)
        when (deleteColorTranslationsResult) {
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "deleteColors() - color translations -> ${deleteColorTranslationsResult.data}"
                )
            }
            is DataResult.Error -> {
                // If deleting the translations fails, no color row is touched.
                return@withContext getRepositoryErrorFromDataError(deleteColorTranslationsResult.error)
            }
        }
        // a color is deleted only when no translation is left for it
        for (dataColor in dataColors) {
            // Any Error from this lookup, not only a missing result, is taken as no translations
            // left and leads to deleting the color.
            val dataColorWithTranslationsResult =
                _dataSource.getColorWithTranslationsById(dataColor.id)
            when (dataColorWithTranslationsResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColors() - color has other translations")
                }
                is DataResult.Error -> {
                    val deleteColorResult = _dataSource.deleteColor(dataColor)
                    when (deleteColorResult) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deleteColors() - color -> ${deleteColorResult.data}")
                        }
                        is DataResult.Error -> {
                            // An error here stops the loop, and colors deleted earlier in the list
                            // stay deleted.
                            return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                        }
                    }
                }
            }
        }
        return@withContext RepositoryResult.Success(true)
    }

    /**
     * This overload deletes the color row directly, without removing a translation or checking for
     * other ones first.
     */
    override suspend fun deleteColor(color: Color): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded()) {
                _cache.deleteColor(color)
            }
            // data source:
            val dataColor = color.asDataModel(-1L)
            val deleteColorResult = _dataSource.deleteColor(dataColor)
            when (deleteColorResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColor() - color -> ${deleteColorResult.data}")
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    /**
     * This overload removes one language's translation and deletes the color only when the lookup
     * below no longer finds it with translations.
     */
    override suspend fun deleteColor(
        color: Color,
        languageId: Long
    ): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded(languageId)) {
                _cache.deleteColor(color, languageId)
            }
            // data source:
            val dataColor = color.asDataModel(languageId)
            // first() throws if the mapped color has no translations.
            val dataColorTranslation = dataColor.translations.first()
            val deleteColorTranslationResult =
                _dataSource.deleteColorTranslation(dataColorTranslation)
            when (deleteColorTranslationResult) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deleteColor() - color translation -> ${deleteColorTranslationResult.data}"
                    )
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorTranslationResult.error)
                }
            }
            // Any Error here, whatever its cause, is handled as no translations remaining.
            val dataColorWithTranslationsResult =
                _dataSource.getColorWithTranslationsById(dataColor.id)
            when (dataColorWithTranslationsResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColor() - color has other translations")
                }
                is DataResult.Error -> {
                    val deleteColorResult = _dataSource.deleteColor(dataColor)
                    when (deleteColorResult) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deleteColor() - color -> ${deleteColorResult.data}")
                        }
                        is DataResult.Error -> {
                            return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                        }
                    }
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    /**
     * This overload deletes the color by id whether or not it still has translations.
     */
    override suspend fun deleteColorById(colorId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded()) {
                _cache.deleteColorById(colorId)
            }
            // data source:
            val deleteColorResult = _dataSource.deleteColorById(colorId)
            when (deleteColorResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColorById() - color -> ${deleteColorResult.data}")
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    /**
     * This overload removes the translation for languageId and deletes the color only when the
     * lookup no longer returns it with translations.
     */
    override suspend fun deleteColorById(
        colorId: Long,
        languageId: Long
    ): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded(languageId)) {
                _cache.deleteColorById(colorId, languageId)
            }
            // data source:
            val deleteColorTranslationResult =
                _dataSource.deleteColorTranslationByColorIdAndLanguageId(colorId, languageId)
            when (deleteColorTranslationResult) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deleteColorById() - color translation -> ${deleteColorTranslationResult.data}"
                    )
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorTranslationResult.error)
                }
            }
            val dataColorWithTranslationsResult =
                _dataSource.getColorWithTranslationsById(colorId)
            when (dataColorWithTranslationsResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColorById() - color has other translations")
                }
                is DataResult.Error -> {
                    // The color is deleted by id because no Color object is available here.
                    val deleteColorResult = _dataSource.deleteColorById(colorId)
                    when (deleteColorResult) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deleteColorById() - color -> ${deleteColorResult.data}")
                        }
                        is DataResult.Error -> {
                            return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                        }
                    }
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

}
