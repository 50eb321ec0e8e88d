package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Color
import com.zalnobex.data_source.local.model.ColorTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances can only be made from inside this class.
 */
class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {
    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null
    }

    /**
     * Each Color key maps to its translations for the given language, and that list may be null.
     */
    override suspend fun getColorWithTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): LocalResult<Map<Color, List<ColorTranslation>?>> {
        // The DAO call runs on _ioDispatcher, and the caller suspends until it finishes. Every
        // method below follows this same pattern.
        return withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                LocalResult.Success(colorDao.getColorWithTranslationByColorIdAndLanguageId(colorId, languageId))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertColorTranslations(colorTranslations: List<ColorTranslation>): LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                val colorTranslationDao = _localDatabase.colorTranslationDao
                LocalResult.Success(colorTranslationDao.insert(colorTranslations))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertColorTranslation(colorTranslation: ColorTranslation): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val colorTranslationDao = _localDatabase.colorTranslationDao
                LocalResult.Success(colorTranslationDao.insert(colorTranslation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateColorTranslations(colorTranslations: List<ColorTranslation>): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val colorTranslationDao = _localDatabase.colorTranslationDao
                LocalResult.Success(colorTranslationDao.update(colorTranslations))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateColorTranslation(colorTranslation: ColorTranslation): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val colorTranslationDao = _localDatabase.colorTranslationDao
                LocalResult.Success(colorTranslationDao.update(colorTranslation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * An upsert may either insert or update, so a failure maps to CREATING_OR_UPDATING_MODEL_ERROR
     * rather than to either single-case error.
     */
    override suspend fun upsertColorTranslations(colorTranslations: List<ColorTranslation>): LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                val colorTranslationDao = _localDatabase.colorTranslationDao
                LocalResult.Success(colorTranslationDao.upsert(colorTranslations))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun upsertColorTranslation(colorTranslation: ColorTranslation): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val colorTranslationDao = _localDatabase.colorTranslationDao
                LocalResult.Success(colorTranslationDao.upsert(colorTranslation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }
}
