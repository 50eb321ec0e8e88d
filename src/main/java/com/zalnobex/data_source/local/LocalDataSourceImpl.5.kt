package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.CenturyTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The DAO calls block, but each one runs inside withContext(ioDispatcher), so it stays off the
 * caller's thread.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class LocalDataSourceImpl private constructor(
    private val localDatabase: LocalDatabase,
    private val ioDispatcher: CoroutineDispatcher,
) : LocalDataSource {
    /**
     * Every operation follows one pattern: any Exception from the DAO is printed and turned into a
     * LocalResult.Error with a category code instead of being thrown to the caller.
     */
    override suspend fun deleteCenturyTranslations(centuryTranslations: List<CenturyTranslation>) =
        withContext(ioDispatcher) {
            try {
                LocalResult.Success(localDatabase.centuryTranslationDao.delete(centuryTranslations))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deleteCenturyTranslationsByCenturyId(centuryId: Long) =
        withContext(ioDispatcher) {
            try {
                LocalResult.Success(localDatabase.centuryTranslationDao.deleteCenturyTranslationsByCenturyId(centuryId))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deleteCenturyTranslation(centuryTranslation: CenturyTranslation) =
        withContext(ioDispatcher) {
            try {
                LocalResult.Success(localDatabase.centuryTranslationDao.delete(centuryTranslation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deleteCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long,
    ) = withContext(ioDispatcher) {
        try {
            LocalResult.Success(localDatabase.centuryTranslationDao.deleteCenturyTranslationByCenturyIdAndLanguageId(
                centuryId,
                languageId))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    override suspend fun getCenturyTranslations() = withContext(ioDispatcher) {
        try {
            LocalResult.Success(localDatabase.centuryTranslationDao.getCenturyTranslations())
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * The success value is whatever the DAO upsert returns, typed as a nullable list of Longs.
     */
    override suspend fun upsertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<List<Long>?> =
        withContext(ioDispatcher) {
            try {
                LocalResult.Success(
                    localDatabase.centuryTranslationDao.upsert(centuryTranslations)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * The single-item upsert returns a nullable Long under the same error mapping as the list
     * form.
     */
    override suspend fun upsertCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Long?> =
        withContext(ioDispatcher) {
            try {
                LocalResult.Success(
                    localDatabase.centuryTranslationDao.upsert(centuryTranslation)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    companion object {
        /**
         * Volatile makes the stored instance visible to other threads as soon as it is written.
         */
        @Volatile
        private var instance: LocalDataSource? = null

        fun getInstance(
            localDatabase: LocalDatabase,
            ioDispatcher: CoroutineDispatcher,
        ): LocalDataSource {
            // Only the first call's database and dispatcher are used; later arguments are ignored
            // once an instance exists.
            return instance ?: LocalDataSourceImpl(localDatabase, ioDispatcher).also {
                instance = it
            }
        }
    }
}
