package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Panel
import com.zalnobex.data_source.local.model.PanelTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so every instance comes from getInstance.
 */
class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    /**
     * Singleton holder
     */
    companion object {
        /**
         * Volatile makes a write to INSTANCE seen by threads that read it before taking the lock.
         */
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        /**
         * Only the first call's database and dispatcher are kept; later calls return the same
         * instance and ignore their arguments.
         */
        fun getInstance(
            localDatabase: LocalDatabase,
            ioDispatcher: CoroutineDispatcher
        ): LocalDataSource = INSTANCE ?: synchronized(this) {
            // Checked again under the lock because another thread may have created the instance
            // while this one waited.
            INSTANCE ?: LocalDataSourceImpl(
                _localDatabase = localDatabase,
                _ioDispatcher = ioDispatcher
            ).also { INSTANCE = it }
        }
    }

    /******************************************************************************** Panel */
    override suspend fun getPanelsWithTranslations(): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            // Every exception from the DAO becomes one error value; the cause reaches only the
            // printed stack trace.
            try {
                LocalResult.Success(_localDatabase.panelDao.getPanelsWithTranslations())

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelsWithTranslationsByLanguageId(languageId: Long): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(
                    _localDatabase.panelDao.getPanelsWithTranslationsByLanguageId(languageId)
                )

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelWithTranslationsById(id: Long): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.getPanelWithTranslationsById(id))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelWithTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(
                    _localDatabase.panelDao.getPanelWithTranslationByPanelIdAndLanguageId(
                        panelId,
                        languageId
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Insert failures map to CREATING_MODEL_ERROR, so callers can tell them apart from load
     * failures.
     */
    override suspend fun insertPanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelTranslationDao.insert(panelTranslations))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun insertPanelTranslation(panelTranslation: PanelTranslation): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelTranslationDao.insert(panelTranslation))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Update failures map to UPDATING_MODEL_ERROR, and the whole batch gets one result.
     */
    override suspend fun updatePanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelTranslationDao.update(panelTranslations))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

}
