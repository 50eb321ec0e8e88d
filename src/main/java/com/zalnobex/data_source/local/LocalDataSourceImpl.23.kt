package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelStyle
import com.zalnobex.data_source.local.model.RelatedPanel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Runs the database calls on the IO dispatcher and maps their results or failures
// to LocalResult values.
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    override suspend fun getPanelStyles(): LocalResult<List<PanelStyle>> {
        // The query runs on the injected dispatcher, so callers may suspend here from the main
        // thread without blocking it.
        return withContext(_ioDispatcher) {
            try {
                // An empty result is still Success with an empty list, not an Error.
                val styles = _localDatabase.getPanelStyleDao().getPanelStyles()
                LocalResult.Success(styles)
            } catch (e: Exception) {
                // The exception is only printed; the caller gets a single error code per kind of
                // operation and never the exception itself.
                e.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getPanelStylesByPanelId(panelId: Long): LocalResult<List<PanelStyle>> {
        return withContext(_ioDispatcher) {
            try {
                val styles = _localDatabase.getPanelStyleDao().getPanelStylesByPanelId(panelId)
                LocalResult.Success(styles)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getPanelStyleById(id: Long): LocalResult<PanelStyle> {
        return withContext(_ioDispatcher) {
            try {
                val style = _localDatabase.getPanelStyleDao().getPanelStyleById(id)

                // A null result is reported with the same error as a thrown exception, so callers
                // cannot tell a missing style from a failed query.
                if (style == null)
                    LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
                else
                    LocalResult.Success(style)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertRelatedPanels(relatedPanels: List<RelatedPanel>)
            : LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                val ids = _localDatabase.getRelatedPanelDao().insert(relatedPanels)
                LocalResult.Success(ids)
            } catch (e: Exception) {
                e.printStackTrace()
                // The single and list inserts report failures with the same CREATING_MODEL_ERROR.
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertRelatedPanel(relatedPanel: RelatedPanel)
            : LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val id = _localDatabase.getRelatedPanelDao().insert(relatedPanel)
                LocalResult.Success(id)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateRelatedPanels(relatedPanels: List<RelatedPanel>)
            : LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                // The count is passed through unchecked, so a zero count still yields Success.
                val count = _localDatabase.getRelatedPanelDao().update(relatedPanels)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateRelatedPanel(relatedPanel: RelatedPanel)
            : LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                // As with the list update, a zero count is still Success.
                val count = _localDatabase.getRelatedPanelDao().update(relatedPanel)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun upsertRelatedPanels(relatedPanels: List<RelatedPanel>)
            : LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.getRelatedPanelDao().upsert(relatedPanels)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                // Upsert failures get their own error code, distinct from the insert and update
                // ones.
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

}
