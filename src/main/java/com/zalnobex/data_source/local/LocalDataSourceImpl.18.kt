package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelCentury
import com.zalnobex.data_source.local.model.PanelLocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Panel location and panel century operations, each run on the IO dispatcher and returning a LocalResult.
class LocalDataSourceImpl private constructor(
    private val localDatabase: LocalDatabase,
    private val ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    override suspend fun upsertPanelLocation(panelLocation: PanelLocation): LocalResult<Long> =
        withContext(ioDispatcher) {
            // Every DAO call runs inside withContext(ioDispatcher), so callers may invoke these
            // from the main thread; the try sits inside it so DAO failures become results, not
            // throws.
            return@withContext try {
                LocalResult.Success(localDatabase.panelLocationDao.upsert(panelLocation))
            } catch (e: Exception) {
                e.printStackTrace()
                // The upsert path reports CREATING_OR_UPDATING_MODEL_ERROR, unlike
                // insertPanelCenturies, which reports CREATING_MODEL_ERROR.
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * All three delete variants share DELETING_MODEL_ERROR, and each returns the DAO's Int
     * unchanged.
     */
    override suspend fun deletePanelLocations(panelLocations: List<PanelLocation>): LocalResult<Int> =
        withContext(ioDispatcher) {
            return@withContext try {
                LocalResult.Success(localDatabase.panelLocationDao.delete(panelLocations))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deletePanelLocation(panelLocation: PanelLocation): LocalResult<Int> =
        withContext(ioDispatcher) {
            return@withContext try {
                LocalResult.Success(localDatabase.panelLocationDao.delete(panelLocation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deletePanelLocationById(id: Long): LocalResult<Int> =
        withContext(ioDispatcher) {
            return@withContext try {
                LocalResult.Success(localDatabase.panelLocationDao.deletePanelLocationById(id))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelLocations(): LocalResult<List<PanelLocation>> =
        withContext(ioDispatcher) {
            return@withContext try {
                LocalResult.Success(localDatabase.panelLocationDao.getPanelLocations())
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelLocationsByPanelId(panelId: Long): LocalResult<List<PanelLocation>> =
        withContext(ioDispatcher) {
            return@withContext try {
                LocalResult.Success(localDatabase.panelLocationDao.getPanelLocationsByPanelId(panelId))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelLocationById(id: Long): LocalResult<PanelLocation> =
        withContext(ioDispatcher) {
            return@withContext try {
                val location = localDatabase.panelLocationDao.getPanelLocationById(id)
                // A missing row yields the same LOADING_MODEL_ERROR as a thrown exception, so
                // callers cannot tell "no such id" apart from a failed query.
                if (location == null) LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                else LocalResult.Success(location)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * One Long per input entity is returned, as produced by the DAO's insert.
     */
    override suspend fun insertPanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<List<Long>> =
        withContext(ioDispatcher) {
            return@withContext try {
                LocalResult.Success(localDatabase.panelCenturyDao.insert(panelCenturies))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    companion object {
        /**
         * Volatile so a value written to INSTANCE by one thread is seen by every other thread that
         * reads it.
         */
        @Volatile
        private var INSTANCE: LocalDataSource? = null

    }

}
