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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class RepositoryImpl(
    private val dataSource: DataSource,
    private val cache: Cache,
    private val ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {

        @Volatile
        private var INSTANCE: Repository? = null
    }

    // region Style

    /**
     * This function deletes the style from the data source but does not delete the style translations related to that
     * style!
     * Keep in mind this when using this method!
     */
    override suspend fun deleteStyle(style: Style): RepositoryResult<Boolean> {

        return withContext(ioDispatcher) {

            // The cache is changed before the data source. If the data source delete then fails,
            // the cache entry stays removed and is not restored.
            if (cache.isStylesLoaded) {
                cache.deleteStyle(style)
            }

            val dataStyle = style.asDataModel(-1)

            when (val result = dataSource.deleteStyle(dataStyle)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyle() - style -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function deletes the style from the data source if no other translations exist for that style. If other
     * translations exist for that style, it only deletes its translation for the language id passed in as parameter.
     */
    override suspend fun deleteStyle(style: Style, languageId: Long): RepositoryResult<Boolean> {

        return withContext(ioDispatcher) {

            // The cache is updated first and is not rolled back if a later data source call fails.
            if (cache.isStylesLoaded(languageId)) {
                cache.deleteStyle(style, languageId)
            }

            val dataStyle = style.asDataModel(languageId)
            // first() throws if the mapped model has no translations. Only this one translation is
            // deleted.
            val translation = dataStyle.translations.first()

            // The translation must be removed before the lookup below, or the lookup would still
            // find it and the style would never be deleted.
            when (val result = dataSource.deleteStyleTranslation(translation)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyle() - style translation -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            // Any Error from this lookup, not only a missing row, is taken to mean no translations
            // remain, so the style row itself is then deleted. A Success means another translation
            // still exists and the style is kept.
            when (dataSource.getStyleWithTranslationsById(dataStyle.id)) {
                is DataResult.Success-> Log.i("DebugData", "deleteStyle() - style has other translations")
                is DataResult.Error -> {
                    when (val deleted = dataSource.deleteStyle(dataStyle)) {
                        is DataResult.Success -> Log.i("DebugData", "deleteStyle() - style -> ${deleted.data}")
                        is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(deleted.error)
                    }
                }
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function deletes the style from the data source but does not delete the style translations related to that
     * style!
     * Keep in mind this when using this method!
     */
    override suspend fun deleteStyleById(styleId: Long): RepositoryResult<Boolean> {

        return withContext(ioDispatcher) {

            if (cache.isStylesLoaded) {
                cache.deleteStyleById(styleId)
            }

            when (val result = dataSource.deleteStyleById(styleId)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyleById() - style -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function deletes the style from the data source if no other translations exist for that style. If other
     * translations exist for that style, then it deletes its translation for the language id passed in as parameter.
     */
    override suspend fun deleteStyleById(styleId: Long, languageId: Long): RepositoryResult<Boolean> {

        return withContext(ioDispatcher) {

            if (cache.isStylesLoaded(languageId)) {
                cache.deleteStyleById(styleId, languageId)
            }

            // This runs before the lookup below so the removed translation is not counted as a
            // remaining one.
            when (val result = dataSource.deleteStyleTranslationByStyleIdAndLanguageId(styleId, languageId)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyleById() - style translation -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            // Any Error from this lookup is taken to mean no translations remain, so the style row
            // is deleted. A Success keeps it.
            when (dataSource.getStyleWithTranslationsById(styleId)) {
                is DataResult.Success-> Log.i("DebugData", "deleteStyleById() - style has other translations")
                is DataResult.Error -> {
                    when (val deleted = dataSource.deleteStyleById(styleId)) {
                        is DataResult.Success -> Log.i("DebugData", "deleteStyleById() - style -> ${deleted.data}")
                        is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(deleted.error)
                    }
                }
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function returns the cached styles, loading them into the cache first if they have not been loaded yet.
     * If the styles still are not loaded afterwards, a LOADING_MODEL_ERROR is returned.
     */
    override suspend fun getStyles(): RepositoryResult<StateFlow<List<Style>>> {

        return withContext(ioDispatcher) {

            if (!cache.isStylesLoaded) {
                loadStylesToCache()
            }

            // The loaded flag is checked again because loading can leave it unset. The flag, not
            // the load call, decides between the error and success.
            if (!cache.isStylesLoaded) {

                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }

            // This is the cache's own StateFlow, so collectors also see later cache changes such
            // as deletions.
            RepositoryResult.Success(cache.styles)
        }
    }

    /**
     * This function returns the cached styles for the given language, loading them into the cache first if they have
     * not been loaded yet.
     * If the styles still are not loaded afterwards, a LOADING_MODEL_ERROR is returned.
     *
     * @param languageId The language ID whose styles are returned.
     */
    override suspend fun getStyles(languageId: Long): RepositoryResult<StateFlow<List<Style>>> {

        return withContext(ioDispatcher) {

            if (!cache.isStylesLoaded(languageId)) {
                loadStylesToCache(languageId)
            }

            // This is re-checked after loading, so a failed load for this language returns
            // LOADING_MODEL_ERROR instead of an empty flow.
            if (!cache.isStylesLoaded(languageId)) {

                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }

            RepositoryResult.Success(cache.getStyles(languageId))
        }
    }

    // endregion

}
