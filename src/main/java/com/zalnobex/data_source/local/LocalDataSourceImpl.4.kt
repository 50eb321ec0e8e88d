package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Century
import com.zalnobex.data_source.local.model.CenturyTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Each call runs on the IO dispatcher and wraps its DAO result in a LocalResult.
internal class LocalDataSourceImpl private constructor(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    companion object {
        /**
         * Volatile makes the instance written under the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        /**
         * Only the first call's database and dispatcher are used; later calls get the existing
         * instance and their arguments are ignored.
         */
        fun getInstance(
            localDatabase: LocalDatabase,
            ioDispatcher: CoroutineDispatcher
        ): LocalDataSource{
            // Double-checked locking: the unlocked read skips the lock once the instance exists,
            // and the second check under the lock keeps two racing callers from each building one.
            return INSTANCE ?: synchronized(this){
                INSTANCE ?: LocalDataSourceImpl(
                    localDatabase,
                    ioDispatcher
                ).also { INSTANCE = it }
            }
        }
    }

    override suspend fun getCenturiesWithTranslationsByLanguageId(
        languageId: Long
    ): LocalResult<Map<Century, List<CenturyTranslation>>> {
        // Switching to the IO dispatcher lets callers on any dispatcher call this without blocking
        // their thread on the DAO query.
        return withContext(_ioDispatcher){

            // The try is an expression, so either the success or the error value becomes the
            // result of withContext.
            return@withContext try {
                val centuriesWithTranslationsByLanguageId = _localDatabase.centuryDao
                    .getCenturiesWithTranslationsByLanguageId(
                        languageId
                    )
                LocalResult.Success(centuriesWithTranslationsByLanguageId)
            }catch (e: Exception){
                e.printStackTrace()
                // Callers only learn the kind of failure; the exception itself goes no further
                // than the printed stack trace.
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCenturyWithTranslationsById(id: Long): LocalResult<Map<Century, List<CenturyTranslation>>> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryWithTranslationById = _localDatabase.centuryDao.getCenturyWithTranslationsById(
                    id
                )
                LocalResult.Success(centuryWithTranslationById)
            }catch (e: Exception){
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCenturyWithTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): LocalResult<Map<Century, List<CenturyTranslation>>> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryWithTranslationByLanguageId = _localDatabase.centuryDao
                    .getCenturyWithTranslationByCenturyIdAndLanguageId(
                        centuryId, languageId
                    )
                LocalResult.Success(centuryWithTranslationByLanguageId)
            }catch (e: Exception){
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<List<Long>> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryTranslationsIds = _localDatabase.centuryTranslationDao.insert(
                    centuryTranslations
                )
                LocalResult.Success(centuryTranslationsIds)
            }catch (e: Exception){
                e.printStackTrace()
                // Insert failures map to CREATING_MODEL_ERROR, while reads use
                // LOADING_MODEL_ERROR, so callers can tell which operation failed.
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun insertCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Long> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryTranslationIds = _localDatabase.centuryTranslationDao.insert(
                    centuryTranslation
                )
                LocalResult.Success(centuryTranslationIds)
            }catch (e: Exception){
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<Int> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryTranslationsId = _localDatabase.centuryTranslationDao.update(
                    centuryTranslations
                )
                LocalResult.Success(centuryTranslationsId)
            }catch (e: Exception){
                e.printStackTrace()
                // Update failures map to UPDATING_MODEL_ERROR for the same reason.
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    override suspend fun updateCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Int> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryTranslationId = _localDatabase.centuryTranslationDao.update(
                    centuryTranslation
                )
                LocalResult.Success(centuryTranslationId)
            }catch (e: Exception){
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }


}
