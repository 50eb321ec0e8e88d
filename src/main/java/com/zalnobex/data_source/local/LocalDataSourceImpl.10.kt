package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Style
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Local data source. The style operations (insert, update, upsert and delete, each for a
 * list and for a single style) run on the IO dispatcher and wrap the results in LocalResult.
 */
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
    ) :LocalDataSource {

    //region METHODS

    //region INSERT_OPERATION

    override suspend fun insertStyles(styles: List<Style>): LocalResult<List<Long>> {
        // The caller suspends until the DAO call finishes on the IO dispatcher, so this can be
        // called from any thread. Every method below follows the same pattern.
        return withContext(_ioDispatcher) {
            try {
                // The DAO is fetched inside the try, so a failure to obtain it is also reported as
                // CREATING_MODEL_ERROR rather than thrown to the caller.
                val styleDao = _localDatabase.getStyleDao()
                LocalResult.Success(styleDao.insert(styles))
            } catch (e: Exception) {
                // Only this printed trace keeps the exception's details; the returned
                // LocalResult.Error carries just the LocalError code.
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertStyle(style: Style): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.getStyleDao()
                val id = styleDao.insert(style)
                LocalResult.Success(id)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //region UPDATE_OPERATION

    override suspend fun updateStyles(styles: List<Style>): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.getStyleDao()
                val count = styleDao.update(styles)
                // Whatever count the DAO returns is wrapped as Success, so a count of zero is
                // still Success, not Error.
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateStyle(style: Style): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.getStyleDao()
                val count = styleDao.update(style)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //region UPSERT_OPERATION

    override suspend fun upsertStyles(styles: List<Style>): LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.getStyleDao()
                LocalResult.Success(styleDao.upsert(styles))
            } catch (e: Exception) {
                e.printStackTrace()
                // Upsert failures get their own code, so callers can tell them apart from plain
                // insert or update errors.
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun upsertStyle(style: Style): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.getStyleDao()
                val id = styleDao.upsert(style)
                LocalResult.Success(id)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //region DELETE_OPERATION

    override suspend fun deleteStyles(styles: List<Style>): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.getStyleDao()
                val count = styleDao.delete(styles)
                // As with updates, a count of zero is still returned as Success.
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    override suspend fun deleteStyle(style: Style): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.getStyleDao()
                val count = styleDao.delete(style)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //endregion

    //region INNER_CLASSES

    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    //endregion
}
