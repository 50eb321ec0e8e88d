package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.dao.PanelCenturyDao
import com.zalnobex.data_source.local.dao.PanelColorDao
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelCentury
import com.zalnobex.data_source.local.model.PanelColor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Every call runs on _ioDispatcher and turns any Exception into a LocalResult.Error with a fixed
 * code. The caught exception is only printed, so the Error carries no detail about the cause.
 */
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher,
) : LocalDataSource {
    /**
     * An empty list is still Success. Only an exception gives Error.
     */
    override suspend fun getPanelCenturies(): LocalResult<List<PanelCentury>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result =
                    _localDatabase.getPanelCenturyDao().getPanelCenturies()
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * No matching rows gives Success with an empty list, not an Error.
     */
    override suspend fun getPanelCenturiesByPanelId(
        panelId: Long
    ): LocalResult<List<PanelCentury>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result =
                    _localDatabase.getPanelCenturyDao().getPanelCenturiesByPanelId(panelId)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelCenturyById(id: Long): LocalResult<PanelCentury> =
        withContext(_ioDispatcher) {
            return@withContext try {
                // A missing row returns LOADING_MODEL_ERROR straight out of withContext without
                // throwing. Callers therefore cannot tell "not found" apart from a failed query.
                val result =
                    _localDatabase.getPanelCenturyDao()
                        .getPanelCenturyById(id)
                        ?: return@withContext LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun insertPanelColors(
        panelColors: List<PanelColor>
    ): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result = _localDatabase.getPanelColorDao().insert(panelColors)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun insertPanelColor(
        panelColor: PanelColor
    ): LocalResult<Long> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result = _localDatabase.getPanelColorDao().insert(panelColor)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun updatePanelColors(panelColors: List<PanelColor>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                // The count from the DAO is passed through as is. A count of zero, where nothing
                // matched, is still reported as Success.
                val result = _localDatabase.getPanelColorDao().update(panelColors)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun updatePanelColor(panelColor: PanelColor): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                // As with the list update, a zero count is Success rather than an Error.
                val result = _localDatabase.getPanelColorDao().update(panelColor)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun upsertPanelColors(
        panelColors: List<PanelColor>
    ): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                // A failure here cannot say whether inserting or updating failed, so it gets the
                // combined error code.
                val result = _localDatabase.getPanelColorDao().upsert(panelColors)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    companion object {

        @Volatile
        private var INSTANCE: LocalDataSource? = null

    }
}
