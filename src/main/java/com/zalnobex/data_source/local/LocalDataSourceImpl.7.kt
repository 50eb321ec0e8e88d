package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Color
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come only from getInstance.
 */
class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    /**
     * Each method runs its DAO call on the injected dispatcher and turns any Exception into a
     * LocalResult.Error instead of throwing, so callers branch on the result type.
     */
    override suspend fun deleteColors(colors: List<Color>) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                val deleted = colorDao.delete(colors)
                LocalResult.Success(deleted)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deleteColor(color: Color) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                val updated = colorDao.delete(color)
                LocalResult.Success(updated)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun deleteColorById(id: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                val deleted = colorDao.deleteColorById(id)
                LocalResult.Success(deleted)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun getColors() =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                val colors = colorDao.getColors()
                LocalResult.Success(colors)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getColorById(id: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                // A missing row and a thrown exception both yield LOADING_MODEL_ERROR, so callers
                // cannot tell "not found" from a failed query.
                val color = colorDao.getColorById(id)?.let {
                    LocalResult.Success(it)

                } ?: LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
                color

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getColorsWithTranslations() =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                val colors = colorDao.getColorsWithTranslations()
                LocalResult.Success(colors)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getColorsWithTranslationsByLanguageId(languageId: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                val colors = colorDao.getColorsWithTranslationsByLanguageId(languageId)
                LocalResult.Success(colors)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getColorWithTranslationsById(id: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.getColorDao()
                val color = colorDao.getColorWithTranslationsById(id)
                LocalResult.Success(color)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    companion object {

        /**
         * Volatile so a value written inside the synchronized block is seen by threads reading it
         * without the lock.
         */
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        /**
         * The arguments are used only when no instance exists yet; later calls return the existing
         * instance and ignore them.
         */
        fun getInstance(
            localDatabase: LocalDatabase,
            ioDispatcher: CoroutineDispatcher
        ): LocalDataSource {

            if (INSTANCE == null) {
                synchronized(LocalDataSource::class) {
                    INSTANCE = LocalDataSourceImpl(localDatabase, ioDispatcher)
                }
            }
            // INSTANCE is assigned just above when null and is never cleared in this class, so the
            // assertion holds.
            return INSTANCE!!
        }
    }
}
