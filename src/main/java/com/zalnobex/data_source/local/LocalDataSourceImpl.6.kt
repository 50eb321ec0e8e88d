package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Color
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Suspending data-access methods for century translations and colors, run on the IO dispatcher.
// Any exception is printed and mapped to a LocalResult.Error.
class LocalDataSourceImpl(
    private val localDatabase: LocalDatabase,
    private val ioDispatcher: CoroutineDispatcher
) :
    LocalDataSource {

    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    override suspend fun getCenturyTranslationsByCenturyId(
        centuryId: Long
    ) = withContext(
        ioDispatcher
    ) {
        // The DAO call runs inside withContext(ioDispatcher), so callers may invoke this from any
        // dispatcher.
        try {
            val list = localDatabase.centuryTranslationDao.getCenturyTranslationsByCenturyId(
                centuryId
            )

            // An empty list is still a Success. Only an exception yields an Error here, unlike the
            // single-item lookup below.
            LocalResult.Success(list)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ) = withContext(
        ioDispatcher
    ) {
        try {
            val item =
                localDatabase.centuryTranslationDao.getCenturyTranslationByCenturyIdAndLanguageId(
                    centuryId,
                    languageId
                )

            // A missing row is reported with the same LOADING_MODEL_ERROR as a thrown exception,
            // so callers cannot tell "not found" from a failed query.
            if (item == null) {
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            } else {
                LocalResult.Success(item)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun insertColors(
        colors: List<Color>
    ) = withContext(
        ioDispatcher
    ) {
        try {
            val list = localDatabase.colorDao.insert(colors)

            LocalResult.Success(list)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Bulk and single inserts share CREATING_MODEL_ERROR, so the error alone does not say
            // which call failed.
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    override suspend fun insertColor(
        color: Color
    ) = withContext(
        ioDispatcher
    ) {
        try {
            val item = localDatabase.colorDao.insert(color)

            LocalResult.Success(item)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    override suspend fun updateColors(
        colors: List<Color>
    ) = withContext(
        ioDispatcher
    ) {
        try {
            // Whatever count the DAO returns is wrapped as Success, including zero when no row
            // matched. Callers must check the count to detect a no-op.
            val count = localDatabase.colorDao.update(colors)

            LocalResult.Success(count)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun updateColor(
        color: Color
    ) = withContext(
        ioDispatcher
    ) {
        try {
            val count = localDatabase.colorDao.update(color)

            LocalResult.Success(count)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun upsertColors(
        colors: List<Color>
    ) = withContext(
        ioDispatcher
    ) {
        try {
            val list = localDatabase.colorDao.upsert(colors)

            LocalResult.Success(list)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Upserts get their own error kind, distinct from the insert and update errors.
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    override suspend fun upsertColor(
        color: Color
    ) = withContext(
        ioDispatcher
    ) {
        try {
            val item = localDatabase.colorDao.upsert(color)

            LocalResult.Success(item)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }
}
