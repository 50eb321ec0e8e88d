package com.zalnobex.data_source.local

import android.content.Context
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Century
import com.zalnobex.data_source.local.model.CenturyTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs each database call on the IO dispatcher and wraps the outcome in a LocalResult.
class LocalDataSourceImpl private constructor(context: Context): LocalDataSource{

    /**
     * Fetched once per instance. Because this class is a singleton, every caller shares this
     * database handle.
     */
    private val _localDatabase = LocalDatabase.getInstance(context)
    private val _ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    companion object {
        fun getInstance(context: Context): LocalDataSource {
            // Locking on the companion makes the check and the create one step, so concurrent
            // first calls still build only one instance. The context passed on later calls is
            // ignored.
            synchronized(this) {
                return INSTANCE ?: LocalDataSourceImpl(context).also { INSTANCE = it }
            }
        }

        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    // ========================
    //          Centuries
    // ========================

    override suspend fun upsertCenturies(centuries: List<Century>): LocalResult<List<Long>> {
        // Switching to the IO dispatcher keeps blocking database work off the caller's thread, so
        // these suspend functions can be called from the main thread.
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.upsert(centuries)
                LocalResult.Success(result)
            } catch (error: Exception) {
                // Each failure is printed and reduced to an error code. The exception itself never
                // reaches the caller, only the code does.
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun upsertCentury(century: Century): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.upsert(century)
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun deleteCenturies(centuries: List<Century>): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.delete(centuries)
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    override suspend fun deleteCentury(century: Century): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.delete(century)
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    override suspend fun deleteCenturyById(id: Long): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.deleteCenturyById(id)
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCenturies(): LocalResult<List<Century>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.getCenturies()
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCenturyById(id: Long): LocalResult<Century> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.getCenturyById(id)
                // A missing row returns the same LOADING_MODEL_ERROR as a thrown exception, so
                // callers cannot tell "not found" apart from a failed query.
                result?.let {
                    LocalResult.Success(it)
                } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCenturiesWithTranslations(): LocalResult<Map<Century, List<CenturyTranslation>>> {
        return withContext(_ioDispatcher) {
            try {
                // Each century maps to its list of translations, as grouped by the query behind
                // this call.
                val result = _localDatabase.centuryDao.getCenturiesWithTranslations()
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }
}
