package com.zalnobex.azulejar.data

import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Panel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * The constructor is private, so instances come only from getInstance.
 */
class RepositoryImpl private constructor(
  private val _dataSource: DataSource,
  private val _cache: Cache,
  private val _ioDispatcher: CoroutineDispatcher
) : Repository{

  companion object {

    @Volatile
    private var INSTANCE: Repository? = null
     fun getInstance(
      dataSource: DataSource,
      cache: Cache,
      ioDispatcher: CoroutineDispatcher
    ): Repository = INSTANCE ?: synchronized(this) {
      INSTANCE ?: RepositoryImpl(dataSource, cache, ioDispatcher).also { INSTANCE = it }
    }
  }

  override suspend fun getColors(): RepositoryResult<StateFlow<List<Color>>> {
    return withContext(_ioDispatcher) {

      // The first check only triggers the load. The second check decides between success and
      // LOADING_MODEL_ERROR, so a load that leaves the cache empty yields the error.
      if (!_cache.isColorsLoaded()) {
        loadColorsToCache()
      }

      if (_cache.isColorsLoaded()) {
        return@withContext RepositoryResult.Success(_cache.getColors())
      } else {
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun getColors(languageId: Long): RepositoryResult<StateFlow<List<Color>>> {
    return withContext(_ioDispatcher) {
      if (!_cache.isColorsLoaded(languageId)) {
        loadColorsToCache(languageId)
      }

      if (_cache.isColorsLoaded(languageId)) {
        return@withContext RepositoryResult.Success(_cache.getColors(languageId))
      } else {
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun getColor(colorId: Long): RepositoryResult<StateFlow<Color>> {
    return withContext(_ioDispatcher) {
      if (!_cache.isColorsLoaded()) {
        loadColorsToCache()
      }

      if (_cache.isColorsLoaded()) {
        return@withContext RepositoryResult.Success(_cache.getColor(colorId))
      } else {
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun getColor(
    colorId: Long,
    languageId: Long
  ): RepositoryResult<StateFlow<Color>> {
    return withContext(_ioDispatcher) {
      if (!_cache.isColorsLoaded(languageId)) {
        loadColorsToCache(languageId)
      }

      if (_cache.isColorsLoaded(languageId)) {
        return@withContext RepositoryResult.Success(_cache.getColor(colorId, languageId))
      } else {
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun savePanels(panels: List<Panel>): RepositoryResult<Boolean> {
    return withContext(_ioDispatcher) {
      // The cache is updated before the data source, so it keeps these panels even when the upsert
      // below returns an error.
      _cache.savePanels(panels)
      val list = panels.map {
        it.asDataModel(-1L)
      }
      val result = _dataSource.upsertPanels(list)
      // A success is only logged. Any result that is not an Error ends in Success(true).
      if (result is DataResult.Success) {
        Log.i("DebugData", "savePanels() - panels -> ${result.data}")

      } else if (result is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(result.error)
      }
      RepositoryResult.Success(true)
    }
  }

  override suspend fun savePanels(panels: List<Panel>, languageId: Long): RepositoryResult<Boolean> {
    return withContext(_ioDispatcher) {
      _cache.savePanels(panels, languageId)
      val dataPanels = panels.map {
        it.asDataModel(languageId)
      }
      val dataPanelTranslationModels = dataPanels.map {
        // Only each panel's first translation is sent, and first() throws NoSuchElementException
        // if a mapped panel has none.
        it.translations.first()
      }
      val result = _dataSource.upsertPanels(dataPanels)
      if (result is DataResult.Success) {
        Log.i("DebugData", "savePanels() - panels -> ${result.data}")

      } else if (result is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(result.error)
      }

      // This runs only after the panel upsert succeeded, because an error there returns first. A
      // failure here leaves the panels already written.
      val result2 = _dataSource.upsertPanelTranslations(dataPanelTranslationModels)
      if (result2 is DataResult.Success) {
        Log.i("DebugData", "savePanels() - panel translations -> ${result2.data}")

      } else if (result2 is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(result2.error)
      }

      RepositoryResult.Success(true)
    }
  }

  override suspend fun savePanel(panel: Panel): RepositoryResult<Boolean> {
    return withContext(_ioDispatcher) {
      _cache.savePanel(panel)
      val dataPanel = panel.asDataModel(-1L)

      val result = _dataSource.upsertPanel(dataPanel)
      if (result is DataResult.Success) {
        Log.i("DebugData", "savePanel() - panel -> ${result.data}")

      } else if (result is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(result.error)
      }
      RepositoryResult.Success(true)
    }
  }

}
