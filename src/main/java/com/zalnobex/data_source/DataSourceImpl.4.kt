package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.toLocalModel
import com.zalnobex.data_source.model.Color
import com.zalnobex.data_source.model.ColorTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so this class cannot be built from outside with it. All reads and
 * writes go through the injected local source on the injected dispatcher.
 */
class DataSourceImpl private constructor(
    private val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher,
) : DataSource {

    // region Accept all colors data models from the local DB.
    override suspend fun getColors(): DataResult<List<Color>> =
        withContext(_ioDispatcher) {
            // Every local error is converted by getDataResultErrorFromLocalError, so callers only
            // ever see DataResult and never LocalResult.
            when (val localDataSourceResult = _localDataSource.getColors()) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    val colorsList: List<Color> =
                        localDataSourceResult.data.map { asDataModel(it) }
                    DataResult.Success(colorsList)
                }
            }
        }

    // endregion

    // region Accept color's data model from the local DB.
    override suspend fun getColorById(id: Long): DataResult<Color> =
        withContext(_ioDispatcher) {
            // There is no empty or missing check here. The local source decides whether an unknown
            // id is an Error or a Success.
            when (val localDataSourceResult = _localDataSource.getColorById(id = id)) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> DataResult.Success(
                    asDataModel(localColor = localDataSourceResult.data)
                )
            }
        }

    // endregion

    // region Accept color's and translation's data model from the local DB(M-M relation).
    override suspend fun getColorsWithTranslations(): DataResult<List<Color>> =
        withContext(_ioDispatcher) {
            // The M-M join arrives as pairs of a color and its translation list. Each pair becomes
            // one Color.
            when (val localDataSourceResult = _localDataSource.getColorsWithTranslations()) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    val colorsWithTranslationsList: List<Color> =
                        localDataSourceResult.data.map { (localColor, localTranslationList) ->
                            asDataModel(localColor = localColor).apply {
                                // The mapped translations are appended to the color's own
                                // translations list, keeping the local order. apply returns the
                                // color itself, so the list holds colors with their translations
                                // attached.
                                localTranslationList.map { localTranslation ->
                                    asDataModel(localTranslation = localTranslation)
                                }.also {
                                    translations.addAll(it)
                                }
                            }
                        }
                    DataResult.Success(colorsWithTranslationsList)
                }
            }
        }

    // endregion

    // region Accept color's data model with all translation's for current color
    // for specific language from the local DB.
    override suspend fun getColorsWithTranslationsByLanguageId(languageId: Long): DataResult<List<Color>> =
        withContext(_ioDispatcher) {
            when (val localDataSourceResult = _localDataSource.getColorsWithTranslationsByLanguageId(
                languageId = languageId
            )) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    val languageColorsList: List<Color> =
                        localDataSourceResult.data.map { (localColor, localTranslationList) ->
                            asDataModel(localColor = localColor).apply {
                                // Only translations returned for this languageId are attached. A
                                // color whose translation list is empty is still returned, with no
                                // translations added.
                                localTranslationList.map { localTranslation ->
                                    asDataModel(localTranslation = localTranslation)
                                }.also {
                                    translations.addAll(it)
                                }
                            }
                        }
                    DataResult.Success(languageColorsList)
                }
            }
        }

    // endregion

    // region Accept color's data model with all translation's for all languages
    // from the local DB.
    override suspend fun getColorWithTranslationsById(id: Long): DataResult<Color> =
        withContext(_ioDispatcher) {
            when (val localDataSourceResult = _localDataSource.getColorWithTranslationsById(
                id = id
            )) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    // The local result is a list of (color, translations) pairs even for a single
                    // id, so every pair is mapped before the first one is picked.
                    localDataSourceResult.data.map { (localColor, localTranslationList) ->
                        asDataModel(localColor = localColor).apply {
                            // Translations are added to a freshly mapped color, so they are
                            // appended to whatever asDataModel already put in translations rather
                            // than replacing it.
                            localTranslationList.map { localTranslation ->
                                asDataModel(localTranslation = localTranslation)
                            }.also {
                                translations.addAll(it)
                            }
                        }
                    }.run {
                        // Only the first mapped color is returned and any further rows are
                        // dropped. An empty list becomes LOADING_MODEL_ERROR rather than a
                        // Success, so callers never get a Success without a color.
                        if (isNotEmpty()) DataResult.Success(
                            this[0]
                        ) else getDataResultErrorFromLocalError(
                            LocalDataSource.LocalError.LOADING_MODEL_ERROR
                        )
                    }
                }
            }
        }

    // endregion

    // region Accept color's data model with specific translation for current language and color
    // from the local DB(M-M relation).
    override suspend fun getColorWithTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): DataResult<Color> =
        withContext(_ioDispatcher) {
            when (val localDataSourceResult = _localDataSource.getColorWithTranslationByColorIdAndLanguageId(
                colorId = colorId,
                languageId = languageId
            )) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    // Each pair is destructured into its color and its translation list. The whole
                    // list is mapped, although only the first entry is used below.
                    localDataSourceResult.data.map { (localColor, localTranslationList) ->
                        asDataModel(localColor = localColor).apply {
                            // For a color and language pair, usually one translation is expected
                            // here, but every returned translation is still appended.
                            localTranslationList.map { localTranslation ->
                                asDataModel(localTranslation = localTranslation)
                            }.also {
                                translations.addAll(it)
                            }
                        }
                    }.run {
                        // Same rule as the lookup by id: the first row wins, extra rows are
                        // ignored, and an empty result is reported as LOADING_MODEL_ERROR instead
                        // of an empty Success.
                        if (isNotEmpty()) DataResult.Success(
                            this[0]
                        ) else getDataResultErrorFromLocalError(
                            LocalDataSource.LocalError.LOADING_MODEL_ERROR
                        )
                    }
                }
            }
        }

    // endregion

    // region Insert data list with color_translations models to the local DB(M-M relation).
    override suspend fun insertColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            val localDataSource = _localDataSource
            // The whole list is converted to local models before one batch call. An empty input
            // list is still sent to the local source.
            colorTranslations.map { dataColorTranslation ->
                dataColorTranslation.toLocalModel()
            }.let { localColorTranslationCollection ->
                when (val localDataSourceResult = localDataSource.insertColorTranslations(
                    localColorTranslations = localColorTranslationCollection
                )) {
                    is LocalResult.Success -> DataResult.Success(
                        localDataSourceResult.data
                    )
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Insert data color_translation model to the local DB(M-M relation).
    override suspend fun insertColorTranslation(colorTranslation: ColorTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
            val localDataSource = _localDataSource
            // A single conversion and a single local call are made, and the local Long result is
            // passed through unchanged.
            colorTranslation.toLocalModel().let { local_color_translation ->
                when (val localDataSourceResult = localDataSource.insertColorTranslation(
                    local_color_translation = local_color_translation
                )) {
                    is LocalResult.Success -> DataResult.Success(
                        localDataSourceResult.data
                    )

                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Update data list with color_translation models to the local DB(M-M relation).
    override suspend fun updateColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
            val localDataSource = _localDataSource
            // The batch update passes the local Int result through unchanged, without checking it
            // against the list size.
            colorTranslations.map { dataColorTranslation ->
                dataColorTranslation.toLocalModel()
            }.let { localColorTranslationCollection ->
                when (val localDataSourceResult = localDataSource.updateColorTranslations(
                    localColorTranslations = localColorTranslationCollection
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Update data color_translation model to the local DB(M-M relation).
    override suspend fun updateColorTranslation(colorTranslation: ColorTranslation): DataResult<Int> =
        withContext(_ioDispatcher) {
            val localDataSource = _localDataSource
            // The Int from the local update is returned unchanged, and zero still counts as
            // Success.
            colorTranslation.toLocalModel().let { local_color_translation ->
                when (val localDataSourceResult = localDataSource.updateColorTranslation(
                    local_color_translation = local_color_translation
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Upsert data list with color_translation models to the local DB(M-M relation).
    override suspend fun upsertColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            val localDataSource = _localDataSource
            // Upsert follows the same path as insert: the models are converted first and the local
            // List<Long> is returned as is.
            colorTranslations.map { dataColorTranslation ->
                dataColorTranslation.toLocalModel()
            }.let { localColorTranslationCollection ->
                when (val localDataSourceResult = localDataSource.upsertColorTranslations(
                    localColorTranslations = localColorTranslationCollection
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Upsert data color_translation model to the local DB(M-M relation).
    override suspend fun upsertColorTranslation(colorTranslation: ColorTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
            val localDataSource = _localDataSource
            // This mirrors insertColorTranslation but calls the local upsert, and any local error
            // is mapped in the same way.
            colorTranslation.toLocalModel().let { localColorTranslation ->
                when (val localDataSourceResult = localDataSource.upsertColorTranslation(
                    localColorTranslation = localColorTranslation
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion
}
