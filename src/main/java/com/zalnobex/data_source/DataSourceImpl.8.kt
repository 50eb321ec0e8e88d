package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel
import com.zalnobex.data_source.model.PanelTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Panel read operations and panel translation write operations. Each one runs on the IO dispatcher and maps
// local results to data models.
@Suppress("TooManyFunctions")
internal class DataSourceImpl(
    private val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher
) : DataSource {

    /**
     * Every method switches to the IO dispatcher so local access stays off the caller's thread.
     * Exceptions thrown inside are rethrown to the caller by withContext, not turned into
     * DataResult errors.
     */
    override suspend fun getPanels(): DataResult<List<Panel>> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanels()

        // Only the success branch is mapped here. Every local error goes through
        // getDataResultErrorFromLocalError, so error translation stays in one place.
        return@withContext when (localResult) {
            is LocalResult.Success -> DataResult.Success(
                data = localResult.data.map { localPanel -> localPanel.asDataModel() }
            )

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    /**
     * An unknown id yields whatever the local source reports; no emptiness check is done here.
     */
    override suspend fun getPanelById(id: Long): DataResult<Panel> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelById(id = id)

        return@withContext when (localResult) {
            is LocalResult.Success -> DataResult.Success(data = localResult.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    override suspend fun getPanelsWithTranslations(): DataResult<List<Panel>> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelsWithTranslations()

        // Each element destructures into a local panel and its translation list, so the local
        // result must keep that two-part shape.
        return@withContext when (localResult) {
            is LocalResult.Success -> DataResult.Success(
                data = localResult.data.map { (localPanel, localTranslations) ->
                    val translations = localTranslations.map { translation -> translation.asDataModel() }
                    val panel = localPanel.asDataModel()
                    // Translations are appended to whatever the mapped panel already holds, so the
                    // panel's translations collection must be mutable. They keep the order the
                    // local source returned them in.
                    panel.translations.addAll(translations)
                    panel
                }
            )

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    /**
     * This mapping matches getPanelsWithTranslations. Filtering by language is left entirely to
     * the local source.
     */
    override suspend fun getPanelsWithTranslationsByLanguageId(languageId: Long): DataResult<List<Panel>> =
        withContext(_ioDispatcher) {
            val localResult = _localDataSource.getPanelsWithTranslationsByLanguageId(languageId = languageId)

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(
                    data = localResult.data.map { (localPanel, localTranslations) ->
                        val translations = localTranslations.map { translation -> translation.asDataModel() }
                        val panel = localPanel.asDataModel()
                        panel.translations.addAll(translations)
                        panel
                    }
                )

                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    override suspend fun getPanelWithTranslationsById(id: Long): DataResult<Panel> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelWithTranslationsById(id = id)

        return@withContext when (localResult) {
            is LocalResult.Success -> {
                // The local source returns a list even for a single id, so every entry is mapped
                // before one is picked.
                val result = localResult.data.map { (localPanel, localTranslations) ->
                    val translations = localTranslations.map { translation -> translation.asDataModel() }
                    val panel = localPanel.asDataModel()
                    panel.translations.addAll(translations)
                    panel
                }

                // An empty list is turned into a LOADING_MODEL_ERROR result rather than a success,
                // so an unknown id yields an error. If several entries come back, only the first
                // is kept.
                if (result.isNotEmpty()) {
                    DataResult.Success(data = result[0])
                } else {
                    getDataResultErrorFromLocalError(
                        error = LocalDataSource.LocalError.LOADING_MODEL_ERROR
                    )
                }
            }

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    override suspend fun getPanelWithTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): DataResult<Panel> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelWithTranslationByPanelIdAndLanguageId(
            panelId = panelId,
            languageId = languageId
        )

        return@withContext when (localResult) {
            is LocalResult.Success -> {
                val result = localResult.data.map { (localPanel, localTranslations) ->
                    val translations = localTranslations.map { translation -> translation.asDataModel() }
                    val panel = localPanel.asDataModel()
                    panel.translations.addAll(translations)
                    panel
                }

                // An empty list becomes a LOADING_MODEL_ERROR result, and only the first entry is
                // returned, as in getPanelWithTranslationsById.
                if (result.isNotEmpty()) {
                    DataResult.Success(data = result[0])
                } else {
                    getDataResultErrorFromLocalError(
                        error = LocalDataSource.LocalError.LOADING_MODEL_ERROR
                    )
                }
            }

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    override suspend fun insertPanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Each translation is converted to its local model in input order. The list of Longs
            // from the local source is passed back as is, including when the input is empty.
            val localResult = _localDataSource.insertPanelTranslations(
                panelTranslations = panelTranslations.map { panelTranslation -> panelTranslation.asLocalModel() }
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    /**
     * The Long from the local source is returned unchanged.
     */
    override suspend fun insertPanelTranslation(panelTranslation: PanelTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
            val localResult = _localDataSource.insertPanelTranslation(
                panelTranslation = panelTranslation.asLocalModel()
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    /**
     * The Int from the local source is returned unchanged. A zero value still counts as success
     * here.
     */
    override suspend fun updatePanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
            val localResult = _localDataSource.updatePanelTranslations(
                panelTranslations = panelTranslations.map { panelTranslation -> panelTranslation.asLocalModel() }
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    /**
     * As in updatePanelTranslations, the local Int is passed through and a zero is still wrapped
     * as success.
     */
    override suspend fun updatePanelTranslation(panelTranslation: PanelTranslation): DataResult<Int> =
        withContext(_ioDispatcher) {
            val localResult = _localDataSource.updatePanelTranslation(
                panelTranslation = panelTranslation.asLocalModel()
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    /**
     * Conversion and the result handling follow insertPanelTranslations. Choosing between insert
     * and update is left to the local source.
     */
    override suspend fun upsertPanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            val localResult = _localDataSource.upsertPanelTranslations(
                panelTranslations = panelTranslations.map { panelTranslation -> panelTranslation.asLocalModel() }
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }
}
