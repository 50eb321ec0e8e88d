package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelCentury
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Local data source backed by [LocalDatabase]. The panel century operations
 * (inserts, updates, upserts and deletes) each run on the IO dispatcher and
 * wrap their outcome in a LocalResult, printing the stack trace and returning
 * an error result when the DAO call fails.
 */
class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {
    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    /**
     * withContext moves the blocking DAO call onto the IO dispatcher, so callers may suspend here
     * from the main thread.
     */
    override suspend fun insertPanelCentury(panelCentury: PanelCentury): LocalResult<Long> = withContext(_ioDispatcher) {
        try {
            // The DAO is fetched from the database on every call rather than held in a field.
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            val result = panelCenturyDao.insert(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            // The cause is only printed; the returned error names which operation failed, not why.
            e.printStackTrace()
            // Any exception becomes an Error result, so callers must check the LocalResult instead
            // of catching.
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    override suspend fun updatePanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            // Success wraps whatever Int the DAO returns, unchanged.
            val result = panelCenturyDao.update(panelCenturies)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun updatePanelCentury(panelCentury: PanelCentury): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            val result = panelCenturyDao.update(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun upsertPanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<List<Long>> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            // Success wraps the DAO's List<Long> as is; the list is not matched against the input
            // here.
            val result = panelCenturyDao.upsert(panelCenturies)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            // Upserts share one error code, so a failed insert and a failed update look the same
            // to callers.
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun upsertPanelCentury(panelCentury: PanelCentury): LocalResult<Long> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            val result = panelCenturyDao.upsert(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            val result = panelCenturyDao.delete(panelCenturies)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun deletePanelCentury(panelCentury: PanelCentury): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            val result = panelCenturyDao.delete(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun deletePanelCenturyById(id: Long): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.getPanelCenturyDao()
            // Success wraps the DAO's Int unchanged; it is not checked here for zero.
            val result = panelCenturyDao.deletePanelCenturyById(id)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

}
