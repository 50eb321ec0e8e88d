package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Panel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Panel operations run their database calls on the IO dispatcher and wrap the outcome in a LocalResult.
class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {
    override suspend fun updatePanel(panel: Panel): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                // Any count the dao returns is wrapped as Success, including zero when no row
                // matched.
                LocalResult.Success(_localDatabase.panelDao.update(panel))
            } catch (e: Exception) {
                // The exception is printed and then dropped, so the caller sees only the
                // LocalError code and never the cause.
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
    override suspend fun upsertPanels(panels: List<Panel>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            try {
                // A failure anywhere in the list gives a single error for the whole call, with
                // nothing saying which panel failed.
                LocalResult.Success(_localDatabase.panelDao.upsert(panels))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun upsertPanel(panel: Panel): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.upsert(panel))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    override suspend fun deletePanels(panels: List<Panel>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.delete(panels))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deletePanel(panel: Panel): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.delete(panel))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * An id with no matching row still gives Success when the dao returns zero.
     */
    override suspend fun deletePanelById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.deletePanelById(id))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
    /**
     * An empty list from the dao is still Success.
     */
    override suspend fun getPanels(): LocalResult<List<Panel>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.getPanels())
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelById(id: Long): LocalResult<Panel> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.getPanelById(id) ?: run {
                    // A missing panel returns early with the same LOADING_MODEL_ERROR as a thrown
                    // exception, so callers cannot tell "not found" from a failed query.
                    return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                })
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }
}
