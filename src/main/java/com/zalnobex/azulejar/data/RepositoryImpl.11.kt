package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Panel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Keeps the cache and the data source in step. Every operation runs on _ioDispatcher, returns the
 * first data-source error it meets through getRepositoryErrorFromDataError, and otherwise returns
 * Success(true).
 */
internal class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher,
) : Repository {

    companion object {
        @Volatile
        private var INSTANCE: Repository? = null
    }

    // Panel save and delete operations run on the IO dispatcher, update the cache,
    // and then write to the data source.
    override suspend fun savePanel(panel: Panel, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.savePanel(panel, languageId)
        val panelDataModel = panel.asDataModel(languageId)
        // first() throws NoSuchElementException when the mapped model has no translations. Only
        // that first translation is written.
        val panelTranslation = panelDataModel.translations.first()

        // The panel is upserted before its translation. A failed panel upsert returns before the
        // translation is written. The cache update above has already happened and stays in place
        // on either error.
        when (val upsertPanelResult = _dataSource.upsertPanel(panelDataModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "savePanel() - panel -> ${upsertPanelResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError<Boolean>(upsertPanelResult.error)
            }
        }

        when (val upsertPanelTranslationResult = _dataSource.upsertPanelTranslation(panelTranslation)) {
            is DataResult.Success -> {
                Log.i("DebugData", "savePanel() - panel translations -> ${upsertPanelTranslationResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError<Boolean>(upsertPanelTranslationResult.error)
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanels(panels: List<Panel>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is changed only when it already holds panels. The data-source delete runs
        // either way.
        if (_cache.isPanelsLoaded()) {
            _cache.deletePanels(panels)
        }
        val panelDataModels = panels.map { it.asDataModel(-1L) }

        when (val deletePanelsResult = _dataSource.deletePanels(panelDataModels)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanels() - panel -> ${deletePanelsResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError<Boolean>(deletePanelsResult.error)
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanels(panels: List<Panel>, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is changed only when panels for this language are loaded. The data-source
        // deletes run either way.
        if (_cache.isPanelsLoaded(languageId)) {
            _cache.deletePanels(panels, languageId)
        }
        val panelDataModels = panels.map { it.asDataModel(languageId) }
        val panelTranslations = panelDataModels.map { it.translations.first() }

        // This language's translations are deleted before the lookup below, so that lookup runs
        // after they are gone.
        when (val deletePanelTranslationsResult = _dataSource.deletePanelTranslations(panelTranslations)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanels() - panel translations -> ${deletePanelTranslationsResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError<Boolean>(deletePanelTranslationsResult.error)
            }
        }

        // A panel row is kept when the lookup by id succeeds and deleted when it returns an error.
        // Any lookup error, not only a missing row, therefore leads to deleting the panel.
        panelDataModels.forEach { panelDataModel ->
            when (_dataSource.getPanelWithTranslationsById(panelDataModel.id)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanels() - panel has other translations")
                }
                is DataResult.Error -> {
                    when (val deletePanelResult = _dataSource.deletePanel(panelDataModel)) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deletePanels() - panel -> ${deletePanelResult.data}")
                        }
                        is DataResult.Error -> {
                            // Returning here leaves panels earlier in the list already deleted and
                            // skips the ones after it.
                            return@withContext getRepositoryErrorFromDataError<Boolean>(deletePanelResult.error)
                        }
                    }
                }
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanel(panel: Panel): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        if (_cache.isPanelsLoaded()) {
            _cache.deletePanel(panel)
        }

        val panelDataModel = panel.asDataModel(-1L)

        when (val deletePanelResult = _dataSource.deletePanel(panelDataModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanel() - panel -> ${deletePanelResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError<Boolean>(deletePanelResult.error)
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    /**
     * Removes one language's translation, then removes the panel itself unless the lookup by id
     * still succeeds.
     */
    override suspend fun deletePanel(panel: Panel, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        if (_cache.isPanelsLoaded(languageId)) {
            _cache.deletePanel(panel, languageId)
        }

        val panelDataModel = panel.asDataModel(languageId)
        val panelTranslation = panelDataModel.translations.first()

        when (val deletePanelTranslationResult = _dataSource.deletePanelTranslation(panelTranslation)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanel() - panel translation -> ${deletePanelTranslationResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError<Boolean>(deletePanelTranslationResult.error)
            }
        }

        // The same rule as the list overload applies: success keeps the panel, and an error
        // deletes it.
        when (_dataSource.getPanelWithTranslationsById(panelDataModel.id)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanel() - panel has other translations")
            }
            is DataResult.Error -> {
                when (val deletePanelResult = _dataSource.deletePanel(panelDataModel)) {
                    is DataResult.Success -> {
                        Log.i("DebugData", "deletePanel() - panel -> ${deletePanelResult.data}")
                    }
                    is DataResult.Error -> {
                        return@withContext getRepositoryErrorFromDataError<Boolean>(deletePanelResult.error)
                    }
                }
            }
        }

        return@withContext RepositoryResult.Success(true)
    }
}
