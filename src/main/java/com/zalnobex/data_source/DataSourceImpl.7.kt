package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Panel
import com.zalnobex.data_source.model.StyleTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// This file shows part 7 of 13 of the DataSourceImpl class. This part holds the style
// translation and panel operations, which run on the IO dispatcher and map local results
// to data results.
//
// Members used here, declared in other parts:
//   fun getDataResultErrorFromLocalError(error: LocalDataSource.LocalError): DataResult.Error
class DataSourceImpl(
    val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher
) : DataSource {
    companion object {
        @Volatile
        private var INSTANCE: DataSource? = null
    }

    /**
     * Every operation here runs inside withContext(_ioDispatcher), so callers may suspend from any
     * dispatcher, including the main one, without blocking it.
     */
    override suspend fun deleteStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Each item is mapped to its local model before the call, so an empty list reaches the
            // local source as an empty list. The Int from a success is passed through unchanged.
            _localDataSource.deleteStyleTranslations(styleTranslations.map { it.asLocalModel() })
                .let { localResult ->
                    return@let when (localResult) {
                        is LocalResult.Success -> DataResult.Success(localResult.data)
                        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                    }
                }
        }

    override suspend fun deleteStyleTranslationsByStyleId(styleId: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.deleteStyleTranslationsByStyleId(styleId)
                .let { localResult ->
                    return@let when (localResult) {
                        is LocalResult.Success -> DataResult.Success(localResult.data)
                        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                    }
                }
        }

    override suspend fun deleteStyleTranslation(styleTranslation: StyleTranslation): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.deleteStyleTranslation(styleTranslation.asLocalModel())
                .let { localResult ->
                    return@let when (localResult) {
                        is LocalResult.Success -> DataResult.Success(localResult.data)
                        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                    }
                }
        }

    override suspend fun deleteStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): DataResult<Int> = withContext(_ioDispatcher) {
        _localDataSource.deleteStyleTranslationByStyleIdAndLanguageId(styleId, languageId)
            .let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
    }

    override suspend fun getStyleTranslations(): DataResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            // Rows are converted to data models only on success. An empty local list gives an
            // empty success list.
            when (val localResult = _localDataSource.getStyleTranslations()) {
                is LocalResult.Success ->
                    DataResult.Success(localResult.data.map { it.asDataModel() })

                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }

    override suspend fun getStyleTranslationsByStyleId(styleId: Long): DataResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            when (val localResult = _localDataSource.getStyleTranslationsByStyleId(styleId)) {
                is LocalResult.Success ->
                    DataResult.Success(localResult.data.map { it.asDataModel() })

                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }

    override suspend fun getStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): DataResult<StyleTranslation> = withContext(_ioDispatcher) {
        // A single lookup returns whatever the local source gives when no row matches. Only a
        // success is converted with asDataModel.
        when (val localResult = _localDataSource.getStyleTranslationByStyleIdAndLanguageId(styleId, languageId)) {
            is LocalResult.Success -> DataResult.Success(localResult.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        }
    }

    override suspend fun insertPanels(panels: List<Panel>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // The List<Long> from the local source is returned as is. It is neither reordered nor
            // checked against the size of panels.
            _localDataSource.insertPanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    override suspend fun insertPanel(panel: Panel): DataResult<Long> = withContext(_ioDispatcher) {
        // This lambda has no return@let. The when is its last expression, so the result is still
        // the lambda's value, just as with the labelled returns elsewhere.
        _localDataSource.insertPanel(panel.asLocalModel()).let { localResult ->
            when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }

        }
    }

    override suspend fun updatePanels(panels: List<Panel>): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.updatePanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    override suspend fun updatePanel(panel: Panel): DataResult<Int> = withContext(_ioDispatcher) {
        _localDataSource.updatePanel(panel.asLocalModel()).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

    override suspend fun upsertPanels(panels: List<Panel>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Upserts use the same mapping and error path as inserts. Whether a panel is inserted
            // or updated is left to the local source.
            _localDataSource.upsertPanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    override suspend fun upsertPanel(panel: Panel): DataResult<Long> = withContext(_ioDispatcher) {
        _localDataSource.upsertPanel(panel.asLocalModel()).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

    override suspend fun deletePanels(panels: List<Panel>): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.deletePanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    override suspend fun deletePanel(panel: Panel): DataResult<Int> = withContext(_ioDispatcher) {
        _localDataSource.deletePanel(panel.asLocalModel()).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

    override suspend fun deletePanelById(id: Long): DataResult<Int> = withContext(_ioDispatcher) {
        // Deleting by id needs no model mapping. The local source's count goes back unchanged, so
        // a caller can check for zero when no panel has that id.
        _localDataSource.deletePanelById(id).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

}
