package com.zalnobex.data_source.local

import android.content.Context
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelStyle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Local data source backed by the local database. The panel style operations
// insert, update, upsert and delete panel styles, each run on the I/O dispatcher.
class LocalDataSourceImpl(
    private val _context: Context,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
        /**
         * The first call's context and dispatcher are kept; arguments on later calls are ignored
         * once INSTANCE is set.
         */
        fun getInstance(context: Context, ioDispatcher: CoroutineDispatcher): LocalDataSource {
            if (INSTANCE == null) {
                INSTANCE = LocalDataSourceImpl(context, ioDispatcher)
            }
            return INSTANCE as LocalDataSource
        }
    }

    /**
     * The database is looked up once, at construction. If getInstance returns null, the !! throws
     * and no instance is created.
     */
    private val _localDatabase = LocalDatabase.getInstance(_context)!!

    // region Inserting
    override suspend fun insertPanelStyle(panelStyle: PanelStyle): LocalResult<Long> =
        withContext(_ioDispatcher) {
            // Any Exception from the DAO becomes LocalResult.Error, so callers get an error code
            // instead of an exception. The original exception only goes to the stack trace.
            try {
                val panelId = _localDatabase.panelStyleDao.insert(panelStyle)
                LocalResult.Success(panelId)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    // endregion

    // region Updating
    override suspend fun updatePanelStyles(panelStyles: List<PanelStyle>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                // The row count is passed on unchecked, so zero rows updated is still a Success.
                val rowsUpdated = _localDatabase.panelStyleDao.update(panelStyles)
                LocalResult.Success(rowsUpdated)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun updatePanelStyle(panelStyle: PanelStyle): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val rowsUpdated = _localDatabase.panelStyleDao.update(panelStyle)
                LocalResult.Success(rowsUpdated)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    // endregion

    // region Upserting
    override suspend fun upsertPanelStyles(panelStyles: List<PanelStyle>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            try {
                // The ids come back as the DAO returns them. No check is made here against the
                // input list's size or order.
                val panelIds  = _localDatabase.panelStyleDao.upsert(panelStyles)
                LocalResult.Success(panelIds)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun upsertPanelStyle(panelStyle: PanelStyle): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                val panelId = _localDatabase.panelStyleDao.upsert(panelStyle)
                LocalResult.Success(panelId)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    // endregion

    // region Deleting
    override suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val rowsDeleted = _localDatabase.panelStyleDao.delete(panelStyles)
                LocalResult.Success(rowsDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deletePanelStyle(panelStyle: PanelStyle): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                // A count of zero, meaning no matching row, is still a Success. The same holds for
                // the list and by-id deletes.
                val rowDeleted = _localDatabase.panelStyleDao.delete(panelStyle)
                LocalResult.Success(rowDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deletePanelStyleById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val rowDeleted = _localDatabase.panelStyleDao.deletePanelStyleById(id)
                LocalResult.Success(rowDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    // endregion
}
