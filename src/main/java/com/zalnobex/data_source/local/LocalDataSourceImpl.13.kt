package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Panel
import com.zalnobex.data_source.local.model.StyleTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Reads, writes, updates and deletes style translations and panels in the
// local database, each run on the IO dispatcher.
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    /**
     * Writes to INSTANCE are made visible to every thread at once, without a lock.
     */
    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    /**
     * The query runs on the injected IO dispatcher, so callers may call this from the main thread.
     */
    override suspend fun getStyleTranslations(): LocalResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            // Any exception from the DAO is printed and turned into a LocalResult.Error, so
            // callers branch on the result instead of catching.
            return@withContext try {
                LocalResult.Success(_localDatabase.styleTranslationDao.getStyleTranslations())
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getStyleTranslationsByStyleId(
        styleId: Long
    ): LocalResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.styleTranslationDao.getStyleTranslationsByStyleId(styleId))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): LocalResult<StyleTranslation> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val styleTranslation =
                    _localDatabase.styleTranslationDao.getStyleTranslationByStyleIdAndLanguageId(
                        styleId,
                        languageId
                    )

                // A missing row is reported with the same LOADING_MODEL_ERROR as a thrown
                // exception, so callers cannot tell "not found" from "failed".
                if (styleTranslation == null) {
                    LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                } else {
                    LocalResult.Success(styleTranslation)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * One failing panel turns the whole call into a CREATING_MODEL_ERROR, with no ids returned.
     */
    override suspend fun insertPanels(panels: List<Panel>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelDao.insert(panels))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun insertPanel(panel: Panel): LocalResult<Long> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelDao.insert(panel))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * The Int comes straight from the DAO, and any exception becomes UPDATING_MODEL_ERROR instead.
     */
    override suspend fun updatePanels(panels: List<Panel>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelDao.update(panels))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun deleteStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.styleTranslationDao.delete(styleTranslation))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * This deletes by the style and language pair, so no loaded StyleTranslation object is needed.
     */
    override suspend fun deleteStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {
            LocalResult.Success(
                _localDatabase.styleTranslationDao.deleteStyleTranslationByStyleIdAndLanguageId(
                    styleId,
                    languageId
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }
}
