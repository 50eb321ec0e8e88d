package com.zalnobex.data_source.local

import android.content.Context
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Language
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Room-backed data source; every operation runs on the IO dispatcher and turns exceptions into LocalResult.Error.
class LocalDataSourceImpl private constructor(private val _localDatabase: LocalDatabase, private val _ioDispatcher: CoroutineDispatcher) : LocalDataSource {
    companion object {
        /**
         * Volatile so a value written inside the lock is visible to threads that read it later.
         */
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        /**
         * Only the first call builds the instance; later calls return it and ignore their context
         * and appPackageName, even if they differ.
         */
        fun getInstance(context: Context, appPackageName: String): LocalDataSource = synchronized(this) {
            INSTANCE
                ?: LocalDataSourceImpl(
                    LocalDatabase.getInstance(context, appPackageName),
                    Dispatchers.IO
                )
                    .also {
                        // Caching here, still inside the lock, means two racing first calls cannot
                        // create two databases.
                        INSTANCE = it
                    }
        }
    }

    /**
     * Switches to the IO dispatcher, so callers may invoke this from any thread, including the
     * main one.
     */
    override suspend fun insertLanguages(languages: List<Language>): LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.insert(languages))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertLanguage(language: Language): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.insert(language))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateLanguages(languages: List<Language>): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.update(languages))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateLanguage(language: Language): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.update(language))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Failures here map to their own error kind, so callers cannot tell whether the insert or the
     * update side failed.
     */
    override suspend fun upsertLanguages(languages: List<Language>): LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.upsert(languages))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun upsertLanguage(language: Language): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.upsert(language))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Any exception from the DAO becomes DELETING_MODEL_ERROR.
     */
    override suspend fun deleteLanguages(languages: List<Language>): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.delete(languages))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    override suspend fun deleteLanguage(language: Language): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.delete(language))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

}
