package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.PanelLocation
import com.zalnobex.data_source.local.model.PanelTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Each operation runs on the IO dispatcher and reports failures as a LocalResult.
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    companion object {

        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    override suspend fun getPanelTranslations(): LocalResult<List<PanelTranslation>> =

        withContext(_ioDispatcher) {
            // The try sits inside withContext, so DAO exceptions are caught here and the caller
            // gets a LocalResult.Error instead of an exception.
            try {
                with(_localDatabase.getPanelTranslationDao()) {

                    // The DAO's list is passed through unchanged; an empty list is still a
                    // Success, not an Error.
                    LocalResult.Success(this.getPanelTranslations())
                }
            } catch (e: Exception) {
                // The stack trace is printed, but only the error category reaches the caller.
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelTranslationsByPanelId(
        panelId: Long
    ): LocalResult<List<PanelTranslation>> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.getPanelTranslationDao()) {

                    // No matching panelId gives a Success with an empty list, unlike the
                    // single-row lookup below.
                    LocalResult.Success(this.getPanelTranslationsByPanelId(panelId = panelId))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): LocalResult<PanelTranslation> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.getPanelTranslationDao()) {

                    // A missing row (null) maps to the same LOADING_MODEL_ERROR as a thrown
                    // exception, so callers cannot tell "not found" from a failed query.
                    this.getPanelTranslationByPanelIdAndLanguageId(
                        panelId = panelId,
                        languageId = languageId
                    )?.let {
                        LocalResult.Success(it)
                    } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun insertPanelLocations(
        panelLocations: List<PanelLocation>
    ): LocalResult<List<Long>> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.getPanelLocationDao()) {

                    LocalResult.Success(this.insert(panelLocations))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Insert failures map to CREATING_MODEL_ERROR, updates to UPDATING_MODEL_ERROR,
                // and upserts to CREATING_OR_UPDATING_MODEL_ERROR.
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun insertPanelLocation(panelLocation: PanelLocation): LocalResult<Long> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.getPanelLocationDao()) {

                    LocalResult.Success(this.insert(panelLocation))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun updatePanelLocations(
        panelLocations: List<PanelLocation>
    ): LocalResult<Int> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.getPanelLocationDao()) {

                    // The Int from the DAO is returned as is.
                    LocalResult.Success(this.update(panelLocations))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun updatePanelLocation(panelLocation: PanelLocation): LocalResult<Int> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.getPanelLocationDao()) {

                    LocalResult.Success(this.update(panelLocation))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun upsertPanelLocations(
        panelLocations: List<PanelLocation>
    ): LocalResult<List<Long>> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.getPanelLocationDao()) {

                    // The list of Long values from the DAO's upsert is returned as is.
                    LocalResult.Success(this.upsert(panelLocations))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }


}
