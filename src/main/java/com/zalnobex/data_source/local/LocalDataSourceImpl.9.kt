package com.zalnobex.data_source.local

import android.content.Context
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.ColorTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every DAO call runs on the injected dispatcher, and any exception is turned into a
 * LocalResult.Error rather than thrown to the caller.
 */
internal class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    override suspend fun deleteColorTranslations(
        colorTranslations: List<ColorTranslation>
    ): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {

            val deleteRows = _localDatabase.colorTranslationDao.delete(colorTranslations)

            // Success carries the affected row count, which is 0 when nothing matched; a no-op
            // delete is not an error.
            LocalResult.Success(deleteRows)

        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is only printed; callers see just the error category.
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun deleteColorTranslationsByColorId(colorId: Long): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {

            val deleteRows = _localDatabase.colorTranslationDao.deleteColorTranslationsByColorId(colorId)

            LocalResult.Success(deleteRows)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun deleteColorTranslation(colorTranslation: ColorTranslation): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {

            val deleteRows = _localDatabase.colorTranslationDao.delete(colorTranslation)

            LocalResult.Success(deleteRows)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun deleteColorTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {

            val deleteRows = _localDatabase.colorTranslationDao
                .deleteColorTranslationByColorIdAndLanguageId(
                    colorId, languageId
                )

            LocalResult.Success(deleteRows)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun getColorTranslations(): LocalResult<List<ColorTranslation>>  = withContext(_ioDispatcher) {
        return@withContext try {
            val colorTranslations = _localDatabase.colorTranslationDao.getColorTranslations()

            // An empty table gives Success with an empty list, not an error.
            LocalResult.Success(colorTranslations)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getColorTranslationsByColorId(colorId: Long): LocalResult<List<ColorTranslation>> = withContext(_ioDispatcher) {
        return@withContext try {
            val colorTranslations = _localDatabase.colorTranslationDao.getColorTranslationsByColorId(colorId)

            LocalResult.Success(colorTranslations)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getColorTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): LocalResult<ColorTranslation> = withContext(_ioDispatcher) {
        return@withContext try {
            val colorTranslations = _localDatabase.colorTranslationDao
                .getColorTranslationByColorIdAndLanguageId(colorId, languageId)

            // A missing row yields the same LOADING_MODEL_ERROR as a thrown exception, so callers
            // cannot tell "not found" from a failed query.
            if(colorTranslations != null) {
                LocalResult.Success(colorTranslations)
            } else {
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }


    companion object {
        /**
         * Volatile makes the instance written under the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        fun getInstance(context: Context): LocalDataSource {

            // Once INSTANCE is set, callers return it directly and never take the lock.
            return INSTANCE ?: synchronized(this) {

                // Dispatchers.IO is fixed here; the constructor takes a dispatcher so another can
                // be passed in directly.
                LocalDataSourceImpl(
                    _localDatabase = LocalDatabase.getInstance(context),
                    _ioDispatcher = Dispatchers.IO
                ).also {
                    INSTANCE = it
                }

            }
        }
    }
}
