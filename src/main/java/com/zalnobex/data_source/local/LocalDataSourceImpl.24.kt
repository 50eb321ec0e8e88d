package com.zalnobex.data_source.local

import android.content.Context
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.RelatedPanel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so every caller goes through getInstance and shares one database
 * handle and dispatcher.
 */
class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
): LocalDataSource{
    /**
     * The DAO call runs on the IO dispatcher, and any Exception becomes an error result, so
     * callers get a LocalResult instead of a throw.
     */
    override suspend fun upsertRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Long> = withContext(_ioDispatcher){
        return@withContext try{
            LocalResult.Success(_localDatabase.getRelatedPanelDao().upsert(relatedPanel))
        } catch (e: Exception) {
            // Only the stack trace keeps the exception details; the caller receives just the
            // generic error code.
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    /**
     * The same DELETING_MODEL_ERROR is used by all three delete paths, so callers cannot tell
     * which one failed.
     */
    override suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>): LocalResult<Int> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.getRelatedPanelDao().delete(relatedPanels))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Int> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.getRelatedPanelDao().delete(relatedPanel))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun deleteRelatedPanelById(id: Long): LocalResult<Int> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.getRelatedPanelDao().deleteRelatedPanelById(id))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun getRelatedPanels(): LocalResult<List<RelatedPanel>> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.getRelatedPanelDao().getRelatedPanels())
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * An empty list still counts as Success, unlike getRelatedPanelById, where a missing row
     * becomes an error.
     */
    override suspend fun getRelatedPanelsByPanelId(panelId: Long): LocalResult<List<RelatedPanel>> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.getRelatedPanelDao().getRelatedPanelsByPanelId(panelId))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getRelatedPanelById(id: Long): LocalResult<RelatedPanel> = withContext(_ioDispatcher){
        return@withContext try{
            // A missing row is reported as a loading error
            _localDatabase.getRelatedPanelDao().getRelatedPanelById(id)?.let {
                LocalResult.Success(it)
            } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }


    companion object {
        @Volatile private var INSTANCE: LocalDataSource? = null

        // Lazily creates the shared instance under the companion's lock
        fun getInstance(
            context: Context,
            appPackageName: String
        ): LocalDataSource{
            // Every call takes the lock, so two first callers cannot each build an instance; once
            // one exists, later context and appPackageName arguments are ignored.
            return synchronized(this) {
                INSTANCE ?: LocalDataSourceImpl(
                    LocalDatabase.getInstance(context, appPackageName),
                    Dispatchers.IO
                ).also { INSTANCE = it }
            }
        }
    }
}
