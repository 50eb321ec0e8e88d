package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Century
import com.zalnobex.data_source.local.model.Language
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Each method runs its DAO call on _ioDispatcher and turns any Exception into LocalResult.Error
 * with a code for the kind of operation, so callers get a result value instead of a thrown
 * database error.
 */
class LocalDataSourceImpl(
    private val _localDatabase: LocalDatabase,
    private val _ioDispatcher: CoroutineDispatcher
) : LocalDataSource {

    companion object{
        @Volatile
        private var INSTANCE: LocalDataSource? = null

    }

    override suspend fun deleteLanguageById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.getLanguageDao()
                // The count can be 0 when no language has this id, and that still returns Success,
                // so callers must check the number.
                val deletedRows = languageDao.deleteLanguageById(id)

                return@withContext LocalResult.Success(deletedRows)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    override suspend fun getLanguages(): LocalResult<List<Language>> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.getLanguageDao()
                val languages = languageDao.getLanguages()

                return@withContext LocalResult.Success(languages)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getLanguageById(id: Long): LocalResult<Language> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.getLanguageDao()
                val language = languageDao.getLanguageById(id)

                // A null row and a thrown failure both give LOADING_MODEL_ERROR, so callers cannot
                // tell "not found" apart from "query failed".
                return@withContext language?.let {
                    LocalResult.Success(language)
                } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)

            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getLanguageByCode(code: String): LocalResult<Language> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.getLanguageDao()
                val language = languageDao.getLanguageByCode(code)

                // Same rule as getLanguageById: a code with no matching row is reported as
                // LOADING_MODEL_ERROR.
                return@withContext language?.let {
                    LocalResult.Success(language)
                } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)

            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun insertCenturies(centuries: List<Century>): LocalResult<List<Long>> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.getCenturyDao()
                // Success holds whatever ids the DAO returns for the batch; an exception anywhere
                // in the call gives one CREATING_MODEL_ERROR for the whole list.
                val insertedIds = centuryDao.insert(centuries)

                return@withContext LocalResult.Success(insertedIds)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun insertCentury(century: Century): LocalResult<Long> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.getCenturyDao()
                val insertedId = centuryDao.insert(century)

                return@withContext LocalResult.Success(insertedId)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    override suspend fun updateCenturies(centuries: List<Century>): LocalResult<Int> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.getCenturyDao()
                // Rows that match nothing are not an error here: Success(0) means nothing was
                // updated.
                val updatedRows = centuryDao.update(centuries)

                return@withContext LocalResult.Success(updatedRows)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    override suspend fun updateCentury(century: Century): LocalResult<Int> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.getCenturyDao()
                val updatedRows = centuryDao.update(century)

                return@withContext LocalResult.Success(updatedRows)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
}
