package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.LocalDataSource.LocalError
import com.zalnobex.data_source.local.LocalResult.Error
import com.zalnobex.data_source.local.LocalResult.Success
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelColor
import com.zalnobex.data_source.local.model.PanelStyle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Suspend functions that create, update, read and delete panel colors and insert panel
// styles through the local database, each run on the IO dispatcher and wrapped in a LocalResult.
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    /**
     * The DAO call runs inside withContext on the IO dispatcher, so callers may invoke this from
     * the main thread; every method here follows the same pattern.
     */
    override suspend fun upsertPanelColor(panelColor: PanelColor): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.upsert(panelColor)
                Success(result)
            } catch (e: Exception) {
                // The stack trace is only printed; the exception itself never reaches the caller,
                // which sees just the LocalError code.
                e.printStackTrace()
                Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * The list goes to the DAO unchecked, so an empty list still makes the call, and its count is
     * returned as Success unchanged.
     */
    override suspend fun deletePanelColors(panelColors: List<PanelColor>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.delete(panelColors)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deletePanelColor(panelColor: PanelColor): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.delete(panelColor)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deletePanelColorById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.deletePanelColorById(id)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * An empty table yields Success with an empty list, not Error.
     */
    override suspend fun getPanelColors(): LocalResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.getPanelColors()
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelColorsByPanelId(panelId: Long): LocalResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.getPanelColorsByPanelId(panelId)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelColorById(id: Long): LocalResult<PanelColor> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.getPanelColorById(id)
                // A missing row and a thrown exception both map to LOADING_MODEL_ERROR, so callers
                // cannot tell "not found" apart from a database failure.
                if (result != null) Success(result) else Error(LocalError.LOADING_MODEL_ERROR)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun insertPanelStyles(panelStyles: List<PanelStyle>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelStyleDao.insert(panelStyles)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                // Inserts report CREATING_MODEL_ERROR, unlike upserts, which report
                // CREATING_OR_UPDATING_MODEL_ERROR.
                Error(LocalError.CREATING_MODEL_ERROR)
            }
        }

}
