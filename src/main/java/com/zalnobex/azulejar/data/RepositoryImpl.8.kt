package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Repository that reads through a Cache, writes to both the cache and a DataSource, and runs every
 * call on the IO dispatcher.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {
        @Volatile
        private var instance: Repository? = null

        fun getInstance(
            dataSource: DataSource,
            cache: Cache,
            ioDispatcher: CoroutineDispatcher
        ): Repository =
            instance ?: synchronized(this) {
                instance ?: RepositoryImpl(
                    dataSource, cache, ioDispatcher
                ).also { instance = it }
            }
    }

    ////////////////////////////////////////
    // STYLES
    ////////////////////////////////////////
    override suspend fun getStyle(
        styleId: Long
    ): RepositoryResult<StateFlow<Style?>> = withContext(_ioDispatcher) {
        // Styles are loaded into the cache only on first use; later calls read the cached flow.
        if (!_cache.isStylesLoaded())
            loadStylesToCache()

        // Checked again after loading because the load can leave styles unloaded; in that case the
        // caller gets LOADING_MODEL_ERROR instead of a flow.
        return@withContext if (_cache.isStylesLoaded())
            RepositoryResult.Success(
                _cache.getStyle(styleId)
            )
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(
                Repository.Error.LOADING_MODEL_ERROR
            )
        }
    }

    override suspend fun getStyle(
        styleId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Style?>> = withContext(_ioDispatcher) {
        // Loaded state is tracked per languageId, so each language loads separately.
        if (!_cache.isStylesLoaded(languageId))
            loadStylesToCache(languageId)

        return@withContext if (_cache.isStylesLoaded(languageId))
            RepositoryResult.Success(
                _cache.getStyle(styleId, languageId)
            )
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(
                Repository.Error.LOADING_MODEL_ERROR
            )
        }
    }

    ////////////////////////////////////////
    // COLORS
    ////////////////////////////////////////
    override suspend fun saveColors(
        colors: List<Color>
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is updated before the data source write and is not rolled back, so it keeps
        // these colors even when upsertColors returns an error.
        _cache.saveColors(
            colors = colors
        )

        val dataColors = colors.map {
            asDataModel(
                color = it,
                languageId = -1
            )
        }

        // Any data source error is mapped to a Repository error and returned; success yields true.
        when (val result = _dataSource.upsertColors(
            colors = dataColors
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColors() - colors -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun saveColors(
        colors: List<Color>,
        languageId: Long,
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveColors(
            colors = colors,
            languageId = languageId,
        )

        val dataColors = colors.map {
            asDataModel(color = it, languageId = languageId)
        }
        // first() throws if a mapped color has no translations, so this relies on asDataModel with
        // a languageId producing at least one.
        val colorTranslations = dataColors.map {
            it.translations.first()
        }

        when (val result = _dataSource.upsertColors(
            colors = dataColors
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColors() - colors -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        // Runs only after the colors upsert succeeded, so translations are never written for
        // colors that failed to save.
        when (val result = _dataSource.upsertColorTranslations(
            colorTranslations = colorTranslations
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColors() - color translations -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun saveColor(
        color: Color
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveColor(
            color = color
        )

        val dataColor = asDataModel(
            color = color,
            languageId = -1
        )

        when (val result = _dataSource.upsertColor(
            color = dataColor
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColor() - color -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun saveColor(
        color: Color,
        languageId: Long,
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveColor(
            color = color,
            languageId = languageId,
        )

        val dataColor = asDataModel(
            color = color,
            languageId = languageId
        )
        // Throws NoSuchElementException if the mapped color carries no translation for this
        // languageId.
        val colorTranslationDataModel = dataColor.translations.first()

        when (val result = _dataSource.upsertColor(
            color = dataColor
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColor() - color -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        when (val result = _dataSource.upsertColorTranslation(
            colorTranslation = colorTranslationDataModel
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColor() - color translations -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deleteColors(
        colors: List<Color>,
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is touched only when colors are loaded, but the data source delete always
        // runs.
        if (_cache.isColorsLoaded())
            _cache.deleteColors(
                colors = colors
            )

        val dataColors = colors.map {
            asDataModel(
                color = it,
                languageId = -1
            )
        }

        when (val result = _dataSource.deleteColors(
            colors = dataColors
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "deleteColors() - colors -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }
}
