package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RepositoryImpl private constructor(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository
{
    override suspend fun saveStyles(styles: List<Style>, languageId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // The cache is written before the data source. If an upsert below fails, the cache
            // still holds the new styles while the error is returned.
            _cache.saveStyles(styles, languageId)
            val styleDataModels = styles.map { it.asDataModel(languageId) }
            // first() throws if a mapped style has no translations. Each model must carry at least
            // one translation after mapping with languageId.
            val styleTranslations = styleDataModels.map { it.translations.first() }
            val stylesResult = _dataSource.upsertStyles(styleDataModels)
            when (stylesResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyles() - styles -> ${stylesResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(stylesResult.error)
            }
            // Styles are upserted before their translations, and nothing is rolled back. If this
            // step fails, the styles stay stored without the new translations.
            val translationResult = _dataSource.upsertStyleTranslations(styleTranslations)
            when (translationResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyles() - style translations -> ${translationResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(translationResult.error)
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun saveStyle(style: Style): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            _cache.saveStyle(style)
            // -1L is passed as the language id, and no translation is upserted on this path.
            val styleDataModel = style.asDataModel(-1L)
            val result = _dataSource.upsertStyle(styleDataModel)
            when (result) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyle() - style -> ${result.data}")
                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(result.error)
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun saveStyle(style: Style, languageId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            _cache.saveStyle(style, languageId)
            val styleDataModel = style.asDataModel(languageId)
            val styleTranslation = styleDataModel.translations.first()
            val styleResult = _dataSource.upsertStyle(styleDataModel)
            when (styleResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyle() - style -> ${styleResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(styleResult.error)
            }
            val translationResult = _dataSource.upsertStyleTranslation(styleTranslation)
            when (translationResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyle() - style translations -> ${translationResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(translationResult.error)
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun deleteStyles(styles: List<Style>): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // The cache is only touched when styles are already loaded. The data source delete
            // below runs either way.
            if (_cache.isStylesLoaded())
                _cache.deleteStyles(styles)
            val styleDataModels = styles.map { it.asDataModel(-1L) }

            val result = _dataSource.deleteStyles(styleDataModels)
            when (result) {
                is DataResult.Success ->
                    Log.i("DebugData", "deleteStyles() - styles -> ${result.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(result.error)
            }

            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun deleteStyles(
        styles: List<Style>, languageId: Long
    ): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // Same rule as the overload without a language: the cache is changed only if this
            // language's styles are loaded.
            if (_cache.isStylesLoaded(languageId))
                _cache.deleteStyles(styles, languageId)
            val styleDataModels = styles.map { it.asDataModel(languageId) }
            val styleTranslations = styleDataModels.map { it.translations.first() }
            // Translations for this language are deleted before the lookup below, so that lookup
            // can only find translations in other languages.
            val translationsResult = _dataSource.deleteStyleTranslations(styleTranslations)
            when (translationsResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "deleteStyles() - style translations -> ${translationsResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(translationsResult.error)
            }
            // A style is deleted only when it has no translations left
            styleDataModels.forEach { styleDataModel ->
                val result = _dataSource.getStyleWithTranslationsById(styleDataModel.id)
                // Any Error from this lookup, not only "not found", is read as "no translations
                // left", so the style itself is deleted. A failed delete returns at once, and
                // styles handled earlier in the loop stay deleted.
                when (result) {
                    is DataResult.Success ->
                        Log.i("DebugData", "deleteStyles() - style has other translations")

                    is DataResult.Error ->
                        when (val styleResult = _dataSource.deleteStyle(styleDataModel)) {
                            is DataResult.Success ->
                                Log.i("DebugData", "deleteStyles() - style -> ${styleResult.data}")

                            is DataResult.Error ->
                                return@withContext getRepositoryErrorFromDataError(styleResult.error)
                        }
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    companion object {
        @Volatile private var INSTANCE: Repository? = null
    }
}
