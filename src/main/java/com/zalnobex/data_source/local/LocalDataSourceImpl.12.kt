package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.StyleTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Suspend functions that insert, update, upsert, and delete style translations, each run on the
// IO dispatcher and returning a LocalResult.
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    /**
     * Runs the DAO call on the injected dispatcher, so callers can suspend from any thread. Any
     * Exception from the DAO call, including a CancellationException, is caught and returned as
     * LocalResult.Error instead of thrown.
     */
    override suspend fun insertStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Long> = withContext(_ioDispatcher) {
        return@withContext try {
            val styleTranslationId = _localDatabase.styleTranslationDao.insert(styleTranslation)
            LocalResult.Success(styleTranslationId)
        } catch (ex: Exception) {
            // The exception is only printed. Callers get the LocalError category but not the
            // cause.
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    /**
     * Both update overloads report failure as UPDATING_MODEL_ERROR, so the result alone does not
     * show which one failed.
     */
    override suspend fun updateStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<Int>
            = withContext(_ioDispatcher) {
        return@withContext try {
            val numsUpdatedStyleTranslations = _localDatabase.styleTranslationDao.update(styleTranslations)
            LocalResult.Success(numsUpdatedStyleTranslations)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun updateStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val numsUpdatedStyleTranslations = _localDatabase.styleTranslationDao.update(styleTranslation)
                LocalResult.Success(numsUpdatedStyleTranslations)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
    }

    /**
     * Returns the DAO's list of ids unchanged. On failure no partial list comes back, only
     * CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val styleTranslationIds = _localDatabase.styleTranslationDao.upsert(styleTranslations)
                LocalResult.Success(styleTranslationIds)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun upsertStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Long> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val styleTranslationId = _localDatabase.styleTranslationDao.upsert(styleTranslation)
                LocalResult.Success(styleTranslationId)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun deleteStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val numsDeletedStyleTranslations = _localDatabase.styleTranslationDao.delete(styleTranslations)
                LocalResult.Success(numsDeletedStyleTranslations)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Shares DELETING_MODEL_ERROR with deleteStyleTranslations. The success value is the count the
     * DAO reports, passed through as is.
     */
    override suspend fun deleteStyleTranslationsByStyleId(styleId: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val numsDeletedStyleTranslations = _localDatabase.styleTranslationDao.deleteStyleTranslationsByStyleId(styleId)
                LocalResult.Success(numsDeletedStyleTranslations)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
}
