package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Style
import com.zalnobex.data_source.model.StyleTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Style reads and style translation writes, each run on the IO dispatcher.
class DataSourceImpl private constructor(
    internal val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher
): DataSource {

    companion object {
        @Volatile
        private var INSTANCE: DataSource? = null

    }

    /**
     * Every method runs its local call and its mapping inside withContext on the IO dispatcher,
     * and the caller resumes with the result once it is done.
     */
    override suspend fun getStyles(): DataResult<List<Style>> = withContext(_ioDispatcher){
        when(val styles = _localDataSource.getStyles()){
            is LocalResult.Success -> {
                DataResult.Success(styles.data.map { it.asDataModel() })
            }
            is LocalResult.Error -> {
                // A local failure is never thrown from here; it is converted into a DataResult
                // error so callers handle both outcomes by matching on the result.
                getDataResultErrorFromLocalError(styles.localError)
            }
        }
    }

    override suspend fun getStyleById(id: Long): DataResult<Style> = withContext(_ioDispatcher){
        when(val style = _localDataSource.getStyleById(id)){
            is LocalResult.Success -> {
                DataResult.Success(style.data.asDataModel())
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(style.localError)
            }
        }
    }

    override suspend fun getStylesWithTranslations(): DataResult<List<Style>> = withContext(_ioDispatcher){
        when(val stylesWithTranslations = _localDataSource.getStylesWithTranslations()){
            is LocalResult.Success -> {
                // Each entry is destructured into its style and that style's translations, and the
                // translations are attached to the model built from that same entry.
                val list = stylesWithTranslations.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    // This appends to the translations of the style mapped one line above, so each
                    // returned style holds only the translations paired with it in this entry.
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    style
                }
                DataResult.Success(list)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(stylesWithTranslations.localError)
            }
        }
    }

    override suspend fun getStylesWithTranslationsByLanguageId(languageId: Long): DataResult<List<Style>> = withContext(_ioDispatcher){
        when(val stylesWithTranslations = _localDataSource.getStylesWithTranslationsByLanguageId(languageId)){
            is LocalResult.Success -> {
                // An empty source list gives a successful empty list, not an error.
                val list = stylesWithTranslations.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    style
                }
                DataResult.Success(list)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(stylesWithTranslations.localError)
            }
        }
    }

    override suspend fun getStyleWithTranslationsById(id: Long): DataResult<Style> = withContext(_ioDispatcher){
        when(val stylesWithTranslations = _localDataSource.getStyleWithTranslationsById(id)){
            is LocalResult.Success -> {
                val list = stylesWithTranslations.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    style
                }
                // An empty result counts as a failure, reported as LOADING_MODEL_ERROR, so callers
                // cannot tell "no style with this id" apart from a load error.
                if (list.isNotEmpty()){
                    // Only the first mapped style is returned; any further entries are dropped.
                    DataResult.Success(list[0])
                }else{
                    getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                }
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(stylesWithTranslations.localError)
            }
        }
    }
    override suspend fun getStyleWithTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): DataResult<Style> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getStyleWithTranslationByStyleIdAndLanguageId(styleId, languageId)) {
            is LocalResult.Success -> {
                val list = result.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    style
                }
                // As with lookup by id, an empty result is turned into LOADING_MODEL_ERROR rather
                // than a success holding nothing.
                if (list.isNotEmpty()) {
                    // Only the first match is kept; further matches for the same style and
                    // language are ignored.
                    DataResult.Success(list[0])
                } else {
                    getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                }
            }

            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun insertStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        // Each translation is converted to its local model before the write, and the returned
        // values are passed through unchanged.
        when (val result = _localDataSource.insertStyleTranslations(styleTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * Single-item writes follow the same pattern as the list versions: map to the local model,
     * call once, and wrap the outcome.
     */
    override suspend fun insertStyleTranslation(styleTranslation: StyleTranslation): DataResult<Long> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.insertStyleTranslation(styleTranslation.asLocalModel())) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * The Int success value is passed through from the local source as-is.
     */
    override suspend fun updateStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateStyleTranslations(styleTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun updateStyleTranslation(styleTranslation: StyleTranslation): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateStyleTranslation(styleTranslation.asLocalModel())) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * Upserts return the local source's List of Long unchanged on success.
     */
    override suspend fun upsertStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.upsertStyleTranslations(styleTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun upsertStyleTranslation(styleTranslation: StyleTranslation): DataResult<Long> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.upsertStyleTranslation(styleTranslation.asLocalModel())) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

}
