package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Style
import com.zalnobex.data_source.local.model.StyleTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Local data source backed by the local database. The suspend functions below
// read, insert and delete styles and their translations, running each query
// on the IO dispatcher.
class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase
) : LocalDataSource {
    // --------------------------------------------------------------
    // region properties
    // --------------------------------------------------------------

    private val _ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    // --------------------------------------------------------------
    // region style
    // --------------------------------------------------------------

    override suspend fun getStyles(): LocalResult<List<Style>> {
        // The query runs on the IO dispatcher. Any exception is printed and mapped to an error
        // result instead of reaching the caller.
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.getStyles()
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun deleteStyleById(id: Long): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                // The DAO's Int is passed through unchanged; an id that matches no style is not
                // turned into an error here.
                val result = _localDatabase.styleDao.deleteStyleById(id)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getStyleById(id: Long): LocalResult<Style> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.getStyleById(id)
                // A missing row gives the same LOADING_MODEL_ERROR as a thrown exception, so
                // callers cannot tell "not found" from a failed query.
                if (result == null) LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                else LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getStylesWithTranslations(): LocalResult<Map<Style, List<StyleTranslation>>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.getStylesWithTranslations()
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getStylesWithTranslationsByLanguageId(languageId: Long): LocalResult<Map<Style, List<StyleTranslation>>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.getStylesWithTranslationsByLanguageId(languageId)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getStyleWithTranslationsById(id: Long): LocalResult<Map<Style, List<StyleTranslation>>> {
        return withContext(_ioDispatcher) {
            try {
                // Unlike getStyleById, no null or empty check is made here, so an id that matches
                // nothing still comes back as Success with whatever map the DAO returns.
                val result = _localDatabase.styleDao.getStyleWithTranslationsById(id)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getStyleWithTranslationByStyleIdAndLanguageId(
        styleId: Long, languageId: Long
    ): LocalResult<Map<Style, List<StyleTranslation>>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.getStyleWithTranslationByStyleIdAndLanguageId(
                    styleId, languageId
                )
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    // --------------------------------------------------------------
    // endregion
    // --------------------------------------------------------------

    // --------------------------------------------------------------
    // region style translations
    // --------------------------------------------------------------

    override suspend fun insertStyleTranslations(
        styleTranslations: List<StyleTranslation>
    ): LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                // The DAO's list of Longs is returned as is. Any exception from the insert becomes
                // CREATING_MODEL_ERROR and its stack trace is printed.
                val result = _localDatabase.styleTranslationDao.insert(styleTranslations)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    // --------------------------------------------------------------
    // endregion
    // --------------------------------------------------------------

    // --------------------------------------------------------------
    // region singleton
    // --------------------------------------------------------------

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read INSTANCE
         * without taking the lock.
         */
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        fun getInstance(
            localDatabase: LocalDatabase
        ): LocalDataSource {
            // Double-checked locking: the unlocked read is the fast path, and the second check
            // inside the lock stops two threads from both building an instance. Only the first
            // call's localDatabase is used; later arguments are ignored.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: LocalDataSourceImpl(localDatabase)
                INSTANCE = instance
                instance
            }
        }
    }

    // --------------------------------------------------------------
    // endregion
    // --------------------------------------------------------------
}
