package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Wraps each panel translation DAO call in a LocalResult, pairing each kind of operation with its
 * own LocalError.
 */
class LocalDataSourceImpl(
  private val _localDatabase: LocalDatabase,
  private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

  companion object {

    @Volatile
    private var INSTANCE: LocalDataSource? = null

  }

  override suspend fun updatePanelTranslation(panelTranslation: PanelTranslation): LocalResult<Int> {
    // Database work is moved onto the injected dispatcher, so callers can invoke this from any
    // thread and simply suspend until the result returns.
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.update(panelTranslation)
        // Whatever Int the DAO returns is passed through unchanged as the success value.
        LocalResult.Success(value = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(error = LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
      }
    }
  }

  override suspend fun upsertPanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<List<Long>> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.upsert(panelTranslations)
        // The DAO's list of Long values is returned as is, with nothing checked against the input
        // size.
        LocalResult.Success(value = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        // Single and batch upserts share this code, so a caller cannot tell from the error which
        // of the two failed.
        LocalResult.Error(error = LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
      }
    }
  }

  override suspend fun upsertPanelTranslation(panelTranslation: PanelTranslation): LocalResult<Long> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.upsert(panelTranslation)
        LocalResult.Success(value = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(error = LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
      }
    }
  }

  override suspend fun deletePanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.delete(panelTranslations)
        LocalResult.Success(value = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(error = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }

  override suspend fun deletePanelTranslationsByPanelId(panelId: Long): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.deletePanelTranslationsByPanelId(panelId)
        LocalResult.Success(value = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        // All delete variants report the same DELETING_MODEL_ERROR.
        LocalResult.Error(error = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }

  override suspend fun deletePanelTranslation(panelTranslation: PanelTranslation): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.delete(panelTranslation)
        LocalResult.Success(value = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(error = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }

  override suspend fun deletePanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.deletePanelTranslationByPanelIdAndLanguageId(panelId, languageId)
        LocalResult.Success(value = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(error = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }

}
