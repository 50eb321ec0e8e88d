/*
 * Implements LocalDataSource as a single shared object that forwards each create, update, upsert,
 * delete and query request to exactly one DAO of a LocalDatabase and wraps the DAO's answer in
 * LocalResult. getInstance builds that object once from LocalDatabase.getInstance and
 * Dispatchers.IO and then always hands back the stored copy. Every method follows the same path:
 * switch to the stored dispatcher, make one DAO call, wrap the value in Success, and on an
 * Exception print the trace and return Error with a code picked by the kind of operation. Inserts
 * map to CREATING_MODEL_ERROR, updates to UPDATING_MODEL_ERROR, upserts to
 * CREATING_OR_UPDATING_MODEL_ERROR, deletes to DELETING_MODEL_ERROR and reads to
 * LOADING_MODEL_ERROR. Reads that return one model also turn a null DAO answer into
 * LOADING_MODEL_ERROR, while list and map reads wrap whatever the DAO returns.
 */
package com.zalnobex.data_source.local

import android.content.Context
import com.zalnobex.data_source.local.LocalDataSource.LocalError
import com.zalnobex.data_source.local.LocalResult.Error
import com.zalnobex.data_source.local.LocalResult.Success
import com.zalnobex.data_source.local.dao.PanelCenturyDao
import com.zalnobex.data_source.local.dao.PanelColorDao
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.data_source.local.model.Century
import com.zalnobex.data_source.local.model.CenturyTranslation
import com.zalnobex.data_source.local.model.Color
import com.zalnobex.data_source.local.model.ColorTranslation
import com.zalnobex.data_source.local.model.Language
import com.zalnobex.data_source.local.model.Panel
import com.zalnobex.data_source.local.model.PanelCentury
import com.zalnobex.data_source.local.model.PanelColor
import com.zalnobex.data_source.local.model.PanelLocation
import com.zalnobex.data_source.local.model.PanelStyle
import com.zalnobex.data_source.local.model.PanelTranslation
import com.zalnobex.data_source.local.model.RelatedPanel
import com.zalnobex.data_source.local.model.Style
import com.zalnobex.data_source.local.model.StyleTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Room-backed data source; every operation runs on the IO dispatcher and turns exceptions into LocalResult.Error.
class LocalDataSourceImpl private constructor(private val _localDatabase: LocalDatabase, private val _ioDispatcher: CoroutineDispatcher) : LocalDataSource {
    /**
     * Holds the process-wide instance; because the constructor is private, getInstance is the only
     * way code outside this class can obtain a LocalDataSourceImpl.
     */
    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        /**
         * The whole body runs under the companion's lock, so two threads calling at once cannot
         * both see null and build two objects. Only the first call's context and appPackageName
         * are used: a later call with a different package name still receives the instance built
         * around the first database.
         */
        fun getInstance(context: Context, appPackageName: String): LocalDataSource = synchronized(this) {
            // Elvis: a stored instance is returned at once, and only when INSTANCE is null is a
            // new one built from the database singleton and Dispatchers.IO.
            INSTANCE
                ?: LocalDataSourceImpl(
                    LocalDatabase.getInstance(context, appPackageName),
                    Dispatchers.IO
                )
                    .also {
                        // also{} records the new object while keeping it as the expression's
                        // value, so INSTANCE is set before the lock is released and the same
                        // object is returned.
                        INSTANCE = it
                    }
        }
    }

    /**
     * Sends the whole list to the language DAO in one call and wraps the returned list of Longs as
     * is; any Exception, whatever its cause, becomes CREATING_MODEL_ERROR.
     */
    override suspend fun insertLanguages(languages: List<Language>): LocalResult<List<Long>> {
        // withContext suspends the caller until the block ends and hands back the block's last
        // expression, here the value of the try expression.
        return withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.languageDao.insert(languages))
            } catch (e: Exception) {
                // The trace is only printed; the exception object is dropped, so callers see just
                // the error code and never the cause.
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Single-row form of insertLanguages: the one Long from the DAO is wrapped as is, under the
     * same error code.
     */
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

    /**
     * The DAO's Int is wrapped unchanged, so a result of 0 is still Success; only a thrown
     * exception leads to UPDATING_MODEL_ERROR.
     */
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

    /**
     * Same rule as updateLanguages for one language: the Int is passed through, and only an
     * exception becomes an Error.
     */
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
     * Upsert failures carry CREATING_OR_UPDATING_MODEL_ERROR, a code separate from the plain
     * insert and update codes, so a caller can tell which kind of write failed.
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

    /**
     * Single-row upsert; the DAO's Long is wrapped directly, and a failure maps to the same code
     * as the list form.
     */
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
     * Deletes by passing the model objects to the DAO; the Int answer is returned as Success even
     * when it is 0.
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

    /**
     * One-object form of deleteLanguages with the same DELETING_MODEL_ERROR mapping.
     */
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



    /**
     * Expression body: the function's value is what withContext returns, and both branches leave
     * the lambda through return@withContext rather than returning from the function directly.
     */
    override suspend fun deleteLanguageById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.languageDao
                // The DAO is asked to delete by key, so no Language object has to be loaded first;
                // its Int answer becomes the Success value.
                val deletedRows = languageDao.deleteLanguageById(id)

                // return@withContext ends only the lambda; withContext then returns that value as
                // the function result.
                return@withContext LocalResult.Success(deletedRows)
            } catch (e: Exception){
                e.printStackTrace()

                // LocalDataSource.LocalError is the same enum imported above as LocalError, so
                // both spellings in this class name one type.
                return@withContext LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * No null or emptiness check: whatever list the DAO returns, an empty one included, becomes
     * Success; only an exception gives LOADING_MODEL_ERROR.
     */
    override suspend fun getLanguages(): LocalResult<List<Language>> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.languageDao
                val languages = languageDao.getLanguages()

                return@withContext LocalResult.Success(languages)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * The DAO answer may be null; a null becomes LOADING_MODEL_ERROR, the same code used when the
     * query throws, so a missing id and a failing query look alike to the caller.
     */
    override suspend fun getLanguageById(id: Long): LocalResult<Language> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.languageDao
                val language = languageDao.getLanguageById(id)

                // let runs only for a non-null language; for null, the safe call yields null and
                // the elvis picks the Error branch.
                return@withContext language?.let {
                    LocalResult.Success(language)
                } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)

            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Lookup by code string with the same null rule as getLanguageById: an unknown code returns
     * Error(LOADING_MODEL_ERROR) instead of throwing.
     */
    override suspend fun getLanguageByCode(code: String): LocalResult<Language> =
        withContext(_ioDispatcher){
            try {
                val languageDao = _localDatabase.languageDao
                val language = languageDao.getLanguageByCode(code)

                return@withContext language?.let {
                    LocalResult.Success(language)
                } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)

            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Passes the list of centuries to the century DAO in one call and returns its list of Longs; a
     * failure anywhere in the call becomes CREATING_MODEL_ERROR.
     */
    override suspend fun insertCenturies(centuries: List<Century>): LocalResult<List<Long>> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.centuryDao
                val insertedIds = centuryDao.insert(centuries)

                return@withContext LocalResult.Success(insertedIds)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Single-century insert; the Long answer is wrapped without change.
     */
    override suspend fun insertCentury(century: Century): LocalResult<Long> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.centuryDao
                val insertedId = centuryDao.insert(century)

                return@withContext LocalResult.Success(insertedId)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * The Int answer of the list update is the Success value; a 0 still counts as Success.
     */
    override suspend fun updateCenturies(centuries: List<Century>): LocalResult<Int> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.centuryDao
                val updatedRows = centuryDao.update(centuries)

                return@withContext LocalResult.Success(updatedRows)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    /**
     * One-century form of updateCenturies with the same UPDATING_MODEL_ERROR mapping.
     */
    override suspend fun updateCentury(century: Century): LocalResult<Int> =
        withContext(_ioDispatcher){
            try {
                val centuryDao = _localDatabase.centuryDao
                val updatedRows = centuryDao.update(century)

                return@withContext LocalResult.Success(updatedRows)
            } catch (e: Exception){
                e.printStackTrace()

                return@withContext LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }



    // ========================
    //          Centuries
    // ========================

    override suspend fun upsertCenturies(centuries: List<Century>): LocalResult<List<Long>> {
        // Block body with an explicit return of withContext; behaves like the expression-bodied
        // methods above.
        return withContext(_ioDispatcher) {
            try {
                // The DAO receives the list as given, so duplicate entries are handed to it
                // unchanged, and its result is wrapped as is.
                val result = _localDatabase.centuryDao.upsert(centuries)
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                // The catch variable is named error here, but the value returned is
                // LocalResult.Error, not the caught exception.
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Single-century upsert returning the DAO's Long.
     */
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

    /**
     * Deletes the given century objects; the DAO's Int is returned as Success even when it is 0.
     */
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

    /**
     * One-century delete with the same DELETING_MODEL_ERROR mapping.
     */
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

    /**
     * Deletes by key, so the caller needs only the id, not a loaded Century.
     */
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

    /**
     * The century list from the DAO is wrapped without a check, so an empty list is Success.
     */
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

    /**
     * Null answer and thrown exception both end as LOADING_MODEL_ERROR.
     */
    override suspend fun getCenturyById(id: Long): LocalResult<Century> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.getCenturyById(id)
                // The let value is the last expression of the try block, which becomes the
                // withContext result; for null, the elvis supplies the Error.
                result?.let {
                    LocalResult.Success(it)
                } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * Returns the DAO's map from each Century to its CenturyTranslation list; the map is wrapped
     * with no emptiness check, so an empty map is still Success.
     */
    override suspend fun getCenturiesWithTranslations(): LocalResult<Map<Century, List<CenturyTranslation>>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.centuryDao.getCenturiesWithTranslations()
                LocalResult.Success(result)
            } catch (error: Exception) {
                error.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }


    /**
     * Same map shape as getCenturiesWithTranslations, narrowed by languageId inside the DAO query;
     * no filtering happens in this method.
     */
    override suspend fun getCenturiesWithTranslationsByLanguageId(
        languageId: Long
    ): LocalResult<Map<Century, List<CenturyTranslation>>> {
        return withContext(_ioDispatcher){

            // return@withContext try returns the value of whichever try or catch branch ran as the
            // lambda's result.
            return@withContext try {
                val centuriesWithTranslationsByLanguageId = _localDatabase.centuryDao
                    .getCenturiesWithTranslationsByLanguageId(
                        languageId
                    )
                LocalResult.Success(centuriesWithTranslationsByLanguageId)
            }catch (e: Exception){
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * Though keyed by one id, the answer keeps the map shape, and it is wrapped as Success without
     * the null check that getCenturyById applies, so callers must inspect the map themselves.
     */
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

    /**
     * Both ids go to the DAO in the order centuryId, languageId; the map it returns is wrapped
     * unchanged.
     */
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

    /**
     * Inserts translations through the separate centuryTranslationDao, not the century DAO, and
     * returns its list of Longs.
     */
    override suspend fun insertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<List<Long>> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryTranslationsIds = _localDatabase.centuryTranslationDao.insert(
                    centuryTranslations
                )
                LocalResult.Success(centuryTranslationsIds)
            }catch (e: Exception){
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Single translation insert; the DAO's Long is the Success value.
     */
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

    /**
     * The DAO's Int for the list update becomes the Success value.
     */
    override suspend fun updateCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<Int> {
        return withContext(_ioDispatcher){

            return@withContext try {
                val centuryTranslationsId = _localDatabase.centuryTranslationDao.update(
                    centuryTranslations
                )
                LocalResult.Success(centuryTranslationsId)
            }catch (e: Exception){
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * One-translation update with the same UPDATING_MODEL_ERROR mapping.
     */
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


    /**
     * No declared return type: it is inferred from the try expression, so changing either branch
     * changes the signature, which must still satisfy the LocalDataSource override.
     */
    override suspend fun deleteCenturyTranslations(centuryTranslations: List<CenturyTranslation>) =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.centuryTranslationDao.delete(centuryTranslations))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes by century id through the translation DAO; how many rows that reaches is decided by
     * the DAO's query, and its Int is wrapped as is.
     */
    override suspend fun deleteCenturyTranslationsByCenturyId(centuryId: Long) =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.centuryTranslationDao.deleteCenturyTranslationsByCenturyId(centuryId))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes one translation object; return type is inferred in the same way as
     * deleteCenturyTranslations.
     */
    override suspend fun deleteCenturyTranslation(centuryTranslation: CenturyTranslation) =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.centuryTranslationDao.delete(centuryTranslation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes by the pair of century id and language id; the Int the DAO returns is the Success
     * value.
     */
    override suspend fun deleteCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long,
    ) = withContext(_ioDispatcher) {
        try {
            LocalResult.Success(_localDatabase.centuryTranslationDao.deleteCenturyTranslationByCenturyIdAndLanguageId(
                centuryId,
                languageId))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * Inferred return type again; the list from the DAO is wrapped without any check.
     */
    override suspend fun getCenturyTranslations() = withContext(_ioDispatcher) {
        try {
            LocalResult.Success(_localDatabase.centuryTranslationDao.getCenturyTranslations())
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * The success value is whatever the DAO upsert returns, a list of Longs.
     */
    override suspend fun upsertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Failure of the list upsert maps to CREATING_OR_UPDATING_MODEL_ERROR, like the other
            // upserts in this class.
            try {
                LocalResult.Success(
                    _localDatabase.centuryTranslationDao.upsert(centuryTranslations)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * The single-item upsert returns a Long under the same error mapping as the list
     * form.
     */
    override suspend fun upsertCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Long> =
        withContext(_ioDispatcher) {
            // The DAO's single Long is wrapped directly in Success.
            try {
                LocalResult.Success(
                    _localDatabase.centuryTranslationDao.upsert(centuryTranslation)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }



    /**
     * Inferred return type; the body reads all translations for one century id through the
     * translation DAO.
     */
    override suspend fun getCenturyTranslationsByCenturyId(
        centuryId: Long
    ) = withContext(
        _ioDispatcher
    ) {
        // The DAO call runs inside withContext(_ioDispatcher), so callers may invoke this from any
        // dispatcher.
        try {
            // The list for centuryId is wrapped without a null or emptiness check, so a century
            // with no translations still yields Success.
            val list = _localDatabase.centuryTranslationDao.getCenturyTranslationsByCenturyId(
                centuryId
            )

            LocalResult.Success(list)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * Returns a single translation for the given century and language, or an Error; the return
     * type is inferred from the if/else below.
     */
    override suspend fun getCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ) = withContext(
        _ioDispatcher
    ) {
        try {
            val item =
                _localDatabase.centuryTranslationDao.getCenturyTranslationByCenturyIdAndLanguageId(
                    centuryId,
                    languageId
                )

            // A null DAO answer gives the same LOADING_MODEL_ERROR as a thrown exception, so the
            // caller cannot tell the two apart.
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

    /**
     * Inferred return type; the list of Longs from the color DAO is the Success value.
     */
    override suspend fun insertColors(
        colors: List<Color>
    ) = withContext(
        _ioDispatcher
    ) {
        // A failure at any point in the DAO call, including one raised for a single bad entry,
        // turns the whole result into CREATING_MODEL_ERROR.
        try {
            val list = _localDatabase.colorDao.insert(colors)

            LocalResult.Success(list)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    /**
     * Single-color insert; the DAO's Long is wrapped as is.
     */
    override suspend fun insertColor(
        color: Color
    ) = withContext(
        _ioDispatcher
    ) {
        try {
            val item = _localDatabase.colorDao.insert(color)

            LocalResult.Success(item)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    /**
     * Int from the list update becomes Success, even when it is 0.
     */
    override suspend fun updateColors(
        colors: List<Color>
    ) = withContext(
        _ioDispatcher
    ) {
        try {
            val count = _localDatabase.colorDao.update(colors)

            LocalResult.Success(count)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    /**
     * One-color update with the same UPDATING_MODEL_ERROR mapping.
     */
    override suspend fun updateColor(
        color: Color
    ) = withContext(
        _ioDispatcher
    ) {
        try {
            val count = _localDatabase.colorDao.update(color)

            LocalResult.Success(count)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    /**
     * List upsert; failures map to CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertColors(
        colors: List<Color>
    ) = withContext(
        _ioDispatcher
    ) {
        try {
            val list = _localDatabase.colorDao.upsert(colors)

            LocalResult.Success(list)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    /**
     * Single-color upsert returning the DAO's Long.
     */
    override suspend fun upsertColor(
        color: Color
    ) = withContext(
        _ioDispatcher
    ) {
        try {
            val item = _localDatabase.colorDao.upsert(color)

            LocalResult.Success(item)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    /**
     * Reads the DAO into a local first, then deletes the given colors; the Int answer is Success
     * even when it is 0.
     */
    override suspend fun deleteColors(colors: List<Color>) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                val deleted = colorDao.delete(colors)
                LocalResult.Success(deleted)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * One-color delete; the Int the DAO returns is the Success value.
     */
    override suspend fun deleteColor(color: Color) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                val updated = colorDao.delete(color)
                LocalResult.Success(updated)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes by key, so only the id is needed.
     */
    override suspend fun deleteColorById(id: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                val deleted = colorDao.deleteColorById(id)
                LocalResult.Success(deleted)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * The colors list from the DAO is wrapped with no check, so an empty list is Success.
     */
    override suspend fun getColors() =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                val colors = colorDao.getColors()
                LocalResult.Success(colors)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Unlike the other lookups, the result object is built inside the try before being returned as
     * its last expression.
     */
    override suspend fun getColorById(id: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                // After the let and elvis, color holds a LocalResult, either Success with the
                // Color or Error, not a Color itself.
                val color = colorDao.getColorById(id)?.let {
                    LocalResult.Success(it)

                } ?: LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
                // As the last expression of the try block, this value is what withContext returns.
                color

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Map from each Color to its translations, wrapped with no emptiness check.
     */
    override suspend fun getColorsWithTranslations() =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                val colors = colorDao.getColorsWithTranslations()
                LocalResult.Success(colors)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Same map shape narrowed by languageId inside the DAO query.
     */
    override suspend fun getColorsWithTranslationsByLanguageId(languageId: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                val colors = colorDao.getColorsWithTranslationsByLanguageId(languageId)
                LocalResult.Success(colors)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Keyed by one id but still a map; no null or emptiness check turns a missing color into an
     * Error here.
     */
    override suspend fun getColorWithTranslationsById(id: Long) =
        withContext(_ioDispatcher) {
            try {
                val colorDao = _localDatabase.colorDao
                val color = colorDao.getColorWithTranslationsById(id)
                LocalResult.Success(color)

            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }


    /**
     * Each Color key maps to its translations for the given language.
     */
    override suspend fun getColorWithTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): LocalResult<Map<Color, List<ColorTranslation>>> {
        // Block body; the DAO map is wrapped unchanged and only an exception gives
        // LOADING_MODEL_ERROR.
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

    /**
     * Color translations go through their own DAO; the list of Longs it returns is the Success
     * value.
     */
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

    /**
     * Single color translation insert.
     */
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

    /**
     * List update through the translation DAO; its Int is Success even at 0.
     */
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

    /**
     * One-translation update with the same error mapping.
     */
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
     * List upsert of color translations, mapped to CREATING_OR_UPDATING_MODEL_ERROR on failure.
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

    /**
     * Single-translation upsert returning the DAO's Long.
     */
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

    /**
     * Deletes the given translation objects; the DAO's Int is wrapped as is.
     */
    override suspend fun deleteColorTranslations(
        colorTranslations: List<ColorTranslation>
    ): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {

            val deleteRows = _localDatabase.colorTranslationDao.delete(colorTranslations)

            LocalResult.Success(deleteRows)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * Deletes by color id; which and how many translation rows go is set by the DAO query.
     */
    override suspend fun deleteColorTranslationsByColorId(colorId: Long): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {

            val deleteRows = _localDatabase.colorTranslationDao.deleteColorTranslationsByColorId(colorId)

            LocalResult.Success(deleteRows)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * One-translation delete.
     */
    override suspend fun deleteColorTranslation(colorTranslation: ColorTranslation): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {

            val deleteRows = _localDatabase.colorTranslationDao.delete(colorTranslation)

            LocalResult.Success(deleteRows)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * Deletes by the pair colorId, languageId, passed to the DAO in that order.
     */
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

    /**
     * All color translations as a list; an empty list is still Success.
     */
    override suspend fun getColorTranslations(): LocalResult<List<ColorTranslation>>  = withContext(_ioDispatcher) {
        return@withContext try {
            val colorTranslations = _localDatabase.colorTranslationDao.getColorTranslations()

            LocalResult.Success(colorTranslations)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * Translations for one color id, wrapped without a null or emptiness check.
     */
    override suspend fun getColorTranslationsByColorId(colorId: Long): LocalResult<List<ColorTranslation>> = withContext(_ioDispatcher) {
        return@withContext try {
            val colorTranslations = _localDatabase.colorTranslationDao.getColorTranslationsByColorId(colorId)

            LocalResult.Success(colorTranslations)

        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * Returns one translation or an Error; the variable holds a single value despite its plural
     * name.
     */
    override suspend fun getColorTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): LocalResult<ColorTranslation> = withContext(_ioDispatcher) {
        return@withContext try {
            val colorTranslations = _localDatabase.colorTranslationDao
                .getColorTranslationByColorIdAndLanguageId(colorId, languageId)

            // A null DAO answer and a thrown exception both map to LOADING_MODEL_ERROR.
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



    //region METHODS

    //region INSERT_OPERATION

    override suspend fun insertStyles(styles: List<Style>): LocalResult<List<Long>> {
        // Block body form; the style DAO's list of Longs becomes the Success value, and any
        // failure becomes CREATING_MODEL_ERROR.
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                LocalResult.Success(styleDao.insert(styles))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Single-style insert; the Long is held in a local and then wrapped.
     */
    override suspend fun insertStyle(style: Style): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                val id = styleDao.insert(style)
                LocalResult.Success(id)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //region UPDATE_OPERATION

    override suspend fun updateStyles(styles: List<Style>): LocalResult<Int> {
        // Int from the list update; Success even when it is 0.
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                val count = styleDao.update(styles)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * One-style update with the same UPDATING_MODEL_ERROR mapping.
     */
    override suspend fun updateStyle(style: Style): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                val count = styleDao.update(style)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //region UPSERT_OPERATION

    override suspend fun upsertStyles(styles: List<Style>): LocalResult<List<Long>> {
        // List upsert; failure maps to CREATING_OR_UPDATING_MODEL_ERROR.
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                LocalResult.Success(styleDao.upsert(styles))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Single-style upsert returning the DAO's Long.
     */
    override suspend fun upsertStyle(style: Style): LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                val id = styleDao.upsert(style)
                LocalResult.Success(id)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //region DELETE_OPERATION

    override suspend fun deleteStyles(styles: List<Style>): LocalResult<Int> {
        // Deletes the given styles; the Int answer is Success even when it is 0.
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                val count = styleDao.delete(styles)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    /**
     * One-style delete with the same DELETING_MODEL_ERROR mapping.
     */
    override suspend fun deleteStyle(style: Style): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val styleDao = _localDatabase.styleDao
                val count = styleDao.delete(style)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    //endregion

    //endregion

    //region INNER_CLASSES


    //endregion
    // --------------------------------------------------------------
    // region style
    // --------------------------------------------------------------

    override suspend fun getStyles(): LocalResult<List<Style>> {
        // The styles list is wrapped with no check, so an empty list is Success.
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

    /**
     * Deletes a style by key; only the id is required.
     */
    override suspend fun deleteStyleById(id: Long): LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.deleteStyleById(id)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
    }

    /**
     * Null answer becomes LOADING_MODEL_ERROR through the if/else below, the same code as a thrown
     * exception.
     */
    override suspend fun getStyleById(id: Long): LocalResult<Style> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.getStyleById(id)
                // if/else is used as an expression; its value is the last expression of the try
                // block and so the method's result.
                if (result == null) LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                else LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * Map from each Style to its StyleTranslation list, wrapped without an emptiness check.
     */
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

    /**
     * Same map, narrowed by languageId in the DAO query.
     */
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

    /**
     * One id but a map result; no null check, unlike getStyleById.
     */
    override suspend fun getStyleWithTranslationsById(id: Long): LocalResult<Map<Style, List<StyleTranslation>>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.styleDao.getStyleWithTranslationsById(id)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * Passes styleId then languageId to the DAO and wraps its map unchanged.
     */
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
        // Style translations use their own DAO; the list of Longs is the Success value.
        return withContext(_ioDispatcher) {
            try {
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


    // --------------------------------------------------------------
    // endregion
    // --------------------------------------------------------------

    override suspend fun insertStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Long> = withContext(_ioDispatcher) {
        return@withContext try {
            val styleTranslationId = _localDatabase.styleTranslationDao.insert(styleTranslation)
            LocalResult.Success(styleTranslationId)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    /**
     * The update count for the list is wrapped as is, Success even at 0.
     */
    override suspend fun updateStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<Int>
            = withContext(_ioDispatcher) {
        return@withContext try {
            val numsUpdatedStyleTranslations = _localDatabase.styleTranslationDao.update(styleTranslations)
            LocalResult.Success(numsUpdatedStyleTranslations)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    /**
     * One-translation update with the same UPDATING_MODEL_ERROR mapping.
     */
    override suspend fun updateStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val numsUpdatedStyleTranslations = _localDatabase.styleTranslationDao.update(styleTranslation)
                LocalResult.Success(numsUpdatedStyleTranslations)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
    }

    /**
     * List upsert of style translations; failure maps to CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val styleTranslationIds = _localDatabase.styleTranslationDao.upsert(styleTranslations)
                LocalResult.Success(styleTranslationIds)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * Single-translation upsert returning the DAO's Long.
     */
    override suspend fun upsertStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Long> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val styleTranslationId = _localDatabase.styleTranslationDao.upsert(styleTranslation)
                LocalResult.Success(styleTranslationId)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * Deletes the given translation objects; the Int is wrapped as is.
     */
    override suspend fun deleteStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val numsDeletedStyleTranslations = _localDatabase.styleTranslationDao.delete(styleTranslations)
                LocalResult.Success(numsDeletedStyleTranslations)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes by style id; the DAO query decides which translation rows are removed.
     */
    override suspend fun deleteStyleTranslationsByStyleId(styleId: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val numsDeletedStyleTranslations = _localDatabase.styleTranslationDao.deleteStyleTranslationsByStyleId(styleId)
                LocalResult.Success(numsDeletedStyleTranslations)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }


    /**
     * All style translations as a list; empty is still Success.
     */
    override suspend fun getStyleTranslations(): LocalResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.styleTranslationDao.getStyleTranslations())
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Translations for one style id, with no null or emptiness check.
     */
    override suspend fun getStyleTranslationsByStyleId(
        styleId: Long
    ): LocalResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.styleTranslationDao.getStyleTranslationsByStyleId(styleId))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * One translation or an Error for the styleId and languageId pair.
     */
    override suspend fun getStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): LocalResult<StyleTranslation> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val styleTranslation =
                    _localDatabase.styleTranslationDao.getStyleTranslationByStyleIdAndLanguageId(
                        styleId,
                        languageId
                    )

                // A null answer is reported with the same code as a failing query.
                if (styleTranslation == null) {
                    LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                } else {
                    LocalResult.Success(styleTranslation)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Panels are inserted in one DAO call; the list of Longs is the Success value.
     */
    override suspend fun insertPanels(panels: List<Panel>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelDao.insert(panels))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Single-panel insert.
     */
    override suspend fun insertPanel(panel: Panel): LocalResult<Long> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelDao.insert(panel))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Int from the list update; Success even when it is 0.
     */
    override suspend fun updatePanels(panels: List<Panel>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelDao.update(panels))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    /**
     * Deletes one style translation through styleTranslationDao; it sits among the panel methods
     * but touches no panel table.
     */
    override suspend fun deleteStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.styleTranslationDao.delete(styleTranslation))
            } catch (ex: Exception) {
                ex.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes by the pair styleId, languageId, passed in that order.
     */
    override suspend fun deleteStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): LocalResult<Int> = withContext(_ioDispatcher) {
        return@withContext try {
            LocalResult.Success(
                _localDatabase.styleTranslationDao.deleteStyleTranslationByStyleIdAndLanguageId(
                    styleId,
                    languageId
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }
    /**
     * One-panel update; the try is the last expression of the lambda, so no explicit return is
     * needed.
     */
    override suspend fun updatePanel(panel: Panel): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.update(panel))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }
    /**
     * List upsert of panels; failure maps to CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertPanels(panels: List<Panel>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.upsert(panels))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * Single-panel upsert returning the DAO's Long.
     */
    override suspend fun upsertPanel(panel: Panel): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.upsert(panel))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    /**
     * Deletes the given panels; the Int is Success even at 0.
     */
    override suspend fun deletePanels(panels: List<Panel>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.delete(panels))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * One-panel delete with the same error mapping.
     */
    override suspend fun deletePanel(panel: Panel): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.delete(panel))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes a panel by key only.
     */
    override suspend fun deletePanelById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.deletePanelById(id))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }
    /**
     * The panels list is wrapped with no check; empty is Success.
     */
    override suspend fun getPanels(): LocalResult<List<Panel>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.getPanels())
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Returns the panel or an Error; a null answer leaves the lambda early instead of being
     * wrapped.
     */
    override suspend fun getPanelById(id: Long): LocalResult<Panel> =
        withContext(_ioDispatcher) {
            try {
                // When the DAO yields null, run executes return@withContext, which exits the whole
                // withContext lambda with the Error before Success is built, so Success never
                // wraps a null.
                LocalResult.Success(_localDatabase.panelDao.getPanelById(id) ?: run {
                    return@withContext LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                })
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }


    /******************************************************************************** Panel */
    override suspend fun getPanelsWithTranslations(): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.getPanelsWithTranslations())

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Same map narrowed by languageId in the DAO query.
     */
    override suspend fun getPanelsWithTranslationsByLanguageId(languageId: Long): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(
                    _localDatabase.panelDao.getPanelsWithTranslationsByLanguageId(languageId)
                )

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Keyed by one id but returns a map; no null check turns a missing panel into an Error here,
     * unlike getPanelById.
     */
    override suspend fun getPanelWithTranslationsById(id: Long): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelDao.getPanelWithTranslationsById(id))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Both ids reach the DAO in the order panelId, languageId; its map is wrapped unchanged.
     */
    override suspend fun getPanelWithTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): LocalResult<Map<Panel, List<PanelTranslation>>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(
                    _localDatabase.panelDao.getPanelWithTranslationByPanelIdAndLanguageId(
                        panelId,
                        languageId
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Panel translations use their own DAO; its list of Longs is the Success value.
     */
    override suspend fun insertPanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelTranslationDao.insert(panelTranslations))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Single panel translation insert.
     */
    override suspend fun insertPanelTranslation(panelTranslation: PanelTranslation): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelTranslationDao.insert(panelTranslation))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Int from the list update; Success even at 0.
     */
    override suspend fun updatePanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                LocalResult.Success(_localDatabase.panelTranslationDao.update(panelTranslations))

            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }



  /**
   * Named arguments data and localError tie these calls to LocalResult's parameter names, so
   * renaming those parameters breaks this group of methods.
   */
  override suspend fun updatePanelTranslation(panelTranslation: PanelTranslation): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        // The local holds the DAO's Int for the updated translation, which becomes the Success
        // data.
        val updatedPanel = panelTranslationDao.update(panelTranslation)
        LocalResult.Success(data = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(localError = LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
      }
    }
  }

  /**
   * List upsert; the local holds the DAO's list of Longs despite its name.
   */
  override suspend fun upsertPanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<List<Long>> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.upsert(panelTranslations)
        LocalResult.Success(data = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(localError = LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
      }
    }
  }

  /**
   * Single-translation upsert returning the DAO's Long.
   */
  override suspend fun upsertPanelTranslation(panelTranslation: PanelTranslation): LocalResult<Long> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.upsert(panelTranslation)
        LocalResult.Success(data = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(localError = LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
      }
    }
  }

  /**
   * Deletes the given translation objects; the Int count is returned even when it is 0.
   */
  override suspend fun deletePanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.delete(panelTranslations)
        LocalResult.Success(data = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(localError = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }

  /**
   * Deletes by panel id; the DAO query decides which translation rows go.
   */
  override suspend fun deletePanelTranslationsByPanelId(panelId: Long): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.deletePanelTranslationsByPanelId(panelId)
        LocalResult.Success(data = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(localError = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }

  /**
   * One-translation delete with DELETING_MODEL_ERROR on failure.
   */
  override suspend fun deletePanelTranslation(panelTranslation: PanelTranslation): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.delete(panelTranslation)
        LocalResult.Success(data = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(localError = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }

  /**
   * Deletes by the pair panelId, languageId, passed to the DAO in that order.
   */
  override suspend fun deletePanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): LocalResult<Int> {
    return withContext(_ioDispatcher) {
      try {
        val panelTranslationDao = _localDatabase.panelTranslationDao
        val updatedPanel = panelTranslationDao.deletePanelTranslationByPanelIdAndLanguageId(panelId, languageId)
        LocalResult.Success(data = updatedPanel)
      } catch (exception: Exception) {
        exception.printStackTrace()
        LocalResult.Error(localError = LocalDataSource.LocalError.DELETING_MODEL_ERROR)
      }
    }
  }



    /**
     * All panel translations as a list, wrapped with no check.
     */
    override suspend fun getPanelTranslations(): LocalResult<List<PanelTranslation>> =

        withContext(_ioDispatcher) {
            try {
                // with makes the DAO the receiver, so this.getPanelTranslations() calls the DAO's
                // method; removing with while keeping this would call this class's own method of
                // the same name and recurse.
                with(_localDatabase.panelTranslationDao) {

                    LocalResult.Success(this.getPanelTranslations())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Translations for one panel id, wrapped without a null or emptiness check.
     */
    override suspend fun getPanelTranslationsByPanelId(
        panelId: Long
    ): LocalResult<List<PanelTranslation>> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.panelTranslationDao) {

                    // Inside with, this is the DAO; the named argument panelId = panelId binds to
                    // the DAO parameter of that name.
                    LocalResult.Success(this.getPanelTranslationsByPanelId(panelId = panelId))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * One translation or an Error for a panelId and languageId pair.
     */
    override suspend fun getPanelTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): LocalResult<PanelTranslation> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.panelTranslationDao) {

                    // A null DAO answer makes the safe-call chain null, and the elvis supplies
                    // LOADING_MODEL_ERROR, the same code used for exceptions.
                    this.getPanelTranslationByPanelIdAndLanguageId(
                        panelId = panelId,
                        languageId = languageId
                    )?.let {
                        LocalResult.Success(it)
                    } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Panel locations go through their own DAO; the list of Longs it returns is the Success value.
     */
    override suspend fun insertPanelLocations(
        panelLocations: List<PanelLocation>
    ): LocalResult<List<Long>> =

        withContext(_ioDispatcher) {
            try {
                // with only supplies the DAO as receiver; the result is still the value of the
                // LocalResult.Success expression inside it.
                with(_localDatabase.panelLocationDao) {

                    LocalResult.Success(this.insert(panelLocations))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Single-location insert.
     */
    override suspend fun insertPanelLocation(panelLocation: PanelLocation): LocalResult<Long> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.panelLocationDao) {

                    LocalResult.Success(this.insert(panelLocation))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Int from the list update; Success even when it is 0.
     */
    override suspend fun updatePanelLocations(
        panelLocations: List<PanelLocation>
    ): LocalResult<Int> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.panelLocationDao) {

                    LocalResult.Success(this.update(panelLocations))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    /**
     * One-location update with the same UPDATING_MODEL_ERROR mapping.
     */
    override suspend fun updatePanelLocation(panelLocation: PanelLocation): LocalResult<Int> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.panelLocationDao) {

                    LocalResult.Success(this.update(panelLocation))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
            }
        }

    /**
     * List upsert of locations; failure maps to CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertPanelLocations(
        panelLocations: List<PanelLocation>
    ): LocalResult<List<Long>> =

        withContext(_ioDispatcher) {
            try {
                with(_localDatabase.panelLocationDao) {

                    LocalResult.Success(this.upsert(panelLocations))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }



    override suspend fun upsertPanelLocation(panelLocation: PanelLocation): LocalResult<Long> =
        withContext(_ioDispatcher) {
            // Every DAO call runs inside withContext(_ioDispatcher), so callers may invoke these
            // from the main thread; the try sits inside it so DAO failures become results, not
            // throws.
            return@withContext try {
                // The DAO's Long is wrapped directly; a failure lands in the catch below.
                LocalResult.Success(_localDatabase.panelLocationDao.upsert(panelLocation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * Deletes the given locations; the Int is Success even at 0.
     */
    override suspend fun deletePanelLocations(panelLocations: List<PanelLocation>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelLocationDao.delete(panelLocations))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * One-location delete.
     */
    override suspend fun deletePanelLocation(panelLocation: PanelLocation): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelLocationDao.delete(panelLocation))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes a location by key only.
     */
    override suspend fun deletePanelLocationById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelLocationDao.deletePanelLocationById(id))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * All locations as a list; an empty list is Success.
     */
    override suspend fun getPanelLocations(): LocalResult<List<PanelLocation>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelLocationDao.getPanelLocations())
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Locations for one panel id, wrapped with no null or emptiness check.
     */
    override suspend fun getPanelLocationsByPanelId(panelId: Long): LocalResult<List<PanelLocation>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelLocationDao.getPanelLocationsByPanelId(panelId))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Returns the location or an Error; a null answer takes the Error branch.
     */
    override suspend fun getPanelLocationById(id: Long): LocalResult<PanelLocation> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val location = _localDatabase.panelLocationDao.getPanelLocationById(id)
                // if/else as an expression; a null and a thrown exception both give
                // LOADING_MODEL_ERROR.
                if (location == null) LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                else LocalResult.Success(location)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Panel-century links are inserted through panelCenturyDao; its list of Longs is the Success
     * value.
     */
    override suspend fun insertPanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                LocalResult.Success(_localDatabase.panelCenturyDao.insert(panelCenturies))
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
            }
        }



    /**
     * Single link insert; the Long is held in a local and then wrapped.
     */
    override suspend fun insertPanelCentury(panelCentury: PanelCentury): LocalResult<Long> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.insert(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR)
        }
    }

    /**
     * Int from the list update, Success even when it is 0.
     */
    override suspend fun updatePanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.update(panelCenturies)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    /**
     * One-link update with the same error mapping.
     */
    override suspend fun updatePanelCentury(panelCentury: PanelCentury): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.update(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.UPDATING_MODEL_ERROR)
        }
    }

    /**
     * List upsert of links; failure maps to CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertPanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<List<Long>> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.upsert(panelCenturies)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    /**
     * Single-link upsert returning the DAO's Long.
     */
    override suspend fun upsertPanelCentury(panelCentury: PanelCentury): LocalResult<Long> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.upsert(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    /**
     * Deletes the given links; the Int is wrapped as is.
     */
    override suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.delete(panelCenturies)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * One-link delete.
     */
    override suspend fun deletePanelCentury(panelCentury: PanelCentury): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.delete(panelCentury)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * Deletes a link by its own id, not by panel id.
     */
    override suspend fun deletePanelCenturyById(id: Long): LocalResult<Int> = withContext(_ioDispatcher) {
        try {
            val panelCenturyDao = _localDatabase.panelCenturyDao
            val result = panelCenturyDao.deletePanelCenturyById(id)
            LocalResult.Success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * All links as a list, wrapped with no check.
     */
    override suspend fun getPanelCenturies(): LocalResult<List<PanelCentury>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result =
                    _localDatabase.panelCenturyDao.getPanelCenturies()
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Links for one panel id; an empty list is still Success.
     */
    override suspend fun getPanelCenturiesByPanelId(
        panelId: Long
    ): LocalResult<List<PanelCentury>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result =
                    _localDatabase.panelCenturyDao.getPanelCenturiesByPanelId(panelId)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Returns the link or an Error; a null answer leaves the lambda before Success is built.
     */
    override suspend fun getPanelCenturyById(id: Long): LocalResult<PanelCentury> =
        withContext(_ioDispatcher) {
            return@withContext try {
                // The elvis on the DAO call runs return@withContext with the Error, so result is
                // non-null by the time it reaches Success.
                val result =
                    _localDatabase.panelCenturyDao
                        .getPanelCenturyById(id)
                        ?: return@withContext LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Panel-color links use panelColorDao; the list of Longs it returns is the Success value.
     */
    override suspend fun insertPanelColors(
        panelColors: List<PanelColor>
    ): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result = _localDatabase.panelColorDao.insert(panelColors)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Single panel-color insert.
     */
    override suspend fun insertPanelColor(
        panelColor: PanelColor
    ): LocalResult<Long> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result = _localDatabase.panelColorDao.insert(panelColor)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }

    /**
     * Int from the list update, Success even at 0.
     */
    override suspend fun updatePanelColors(panelColors: List<PanelColor>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result = _localDatabase.panelColorDao.update(panelColors)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }

    /**
     * One-link update with UPDATING_MODEL_ERROR on failure.
     */
    override suspend fun updatePanelColor(panelColor: PanelColor): LocalResult<Int> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result = _localDatabase.panelColorDao.update(panelColor)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }

    /**
     * List upsert; failure maps to CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertPanelColors(
        panelColors: List<PanelColor>
    ): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val result = _localDatabase.panelColorDao.upsert(panelColors)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }



    /**
     * Uses the imported short names Success and Error; the explicit import of LocalResult.Error
     * takes precedence over kotlin.Error, so Error here is the LocalResult type.
     */
    override suspend fun upsertPanelColor(panelColor: PanelColor): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.upsert(panelColor)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * Deletes the given panel-color links; the Int is Success even at 0.
     */
    override suspend fun deletePanelColors(panelColors: List<PanelColor>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.delete(panelColors)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * One-link delete.
     */
    override suspend fun deletePanelColor(panelColor: PanelColor): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.delete(panelColor)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes a panel-color link by its own id.
     */
    override suspend fun deletePanelColorById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.deletePanelColorById(id)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * All panel-color links as a list, wrapped with no check.
     */
    override suspend fun getPanelColors(): LocalResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.getPanelColors()
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Links for one panel id; an empty list is Success.
     */
    override suspend fun getPanelColorsByPanelId(panelId: Long): LocalResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.getPanelColorsByPanelId(panelId)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Returns one link or an Error.
     */
    override suspend fun getPanelColorById(id: Long): LocalResult<PanelColor> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelColorDao.getPanelColorById(id)
                // A null answer and a thrown exception both map to LOADING_MODEL_ERROR.
                if (result != null) Success(result) else Error(LocalError.LOADING_MODEL_ERROR)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.LOADING_MODEL_ERROR)
            }
        }

    /**
     * Panel-style links use panelStyleDao; the list of Longs it returns is the Success value.
     */
    override suspend fun insertPanelStyles(panelStyles: List<PanelStyle>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.panelStyleDao.insert(panelStyles)
                Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Error(LocalError.CREATING_MODEL_ERROR)
            }
        }




    // region Inserting
    override suspend fun insertPanelStyle(panelStyle: PanelStyle): LocalResult<Long> =
        withContext(_ioDispatcher) {
            // The Long from the DAO insert is wrapped as is; the local's name does not change what
            // is returned.
            try {
                val panelId = _localDatabase.panelStyleDao.insert(panelStyle)
                LocalResult.Success(panelId)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    // endregion

    // region Updating
    override suspend fun updatePanelStyles(panelStyles: List<PanelStyle>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            // Int from the list update, Success even when it is 0.
            try {
                val rowsUpdated = _localDatabase.panelStyleDao.update(panelStyles)
                LocalResult.Success(rowsUpdated)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }

    /**
     * One-link update with the same error mapping.
     */
    override suspend fun updatePanelStyle(panelStyle: PanelStyle): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val rowsUpdated = _localDatabase.panelStyleDao.update(panelStyle)
                LocalResult.Success(rowsUpdated)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    // endregion

    // region Upserting
    override suspend fun upsertPanelStyles(panelStyles: List<PanelStyle>): LocalResult<List<Long>> =
        withContext(_ioDispatcher) {
            // List upsert; the local holds the DAO's list of Longs.
            try {
                val panelIds  = _localDatabase.panelStyleDao.upsert(panelStyles)
                LocalResult.Success(panelIds)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }

    /**
     * Single-link upsert returning the DAO's Long.
     */
    override suspend fun upsertPanelStyle(panelStyle: PanelStyle): LocalResult<Long> =
        withContext(_ioDispatcher) {
            try {
                val panelId = _localDatabase.panelStyleDao.upsert(panelStyle)
                LocalResult.Success(panelId)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    // endregion

    // region Deleting
    override suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): LocalResult<Int> =
        withContext(_ioDispatcher) {
            // Deletes the given panel-style links; the Int is wrapped as is.
            try {
                val rowsDeleted = _localDatabase.panelStyleDao.delete(panelStyles)
                LocalResult.Success(rowsDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * One-link delete.
     */
    override suspend fun deletePanelStyle(panelStyle: PanelStyle): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val rowDeleted = _localDatabase.panelStyleDao.delete(panelStyle)
                LocalResult.Success(rowDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }

    /**
     * Deletes a panel-style link by its own id.
     */
    override suspend fun deletePanelStyleById(id: Long): LocalResult<Int> =
        withContext(_ioDispatcher) {
            try {
                val rowDeleted = _localDatabase.panelStyleDao.deletePanelStyleById(id)
                LocalResult.Success(rowDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.DELETING_MODEL_ERROR)
            }
        }
    // endregion

    override suspend fun getPanelStyles(): LocalResult<List<PanelStyle>> {
        // All panel-style links as a list; an empty list is Success.
        return withContext(_ioDispatcher) {
            try {
                val styles = _localDatabase.panelStyleDao.getPanelStyles()
                LocalResult.Success(styles)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getPanelStylesByPanelId(panelId: Long): LocalResult<List<PanelStyle>> {
        // Links for one panel id, wrapped with no null or emptiness check.
        return withContext(_ioDispatcher) {
            try {
                val styles = _localDatabase.panelStyleDao.getPanelStylesByPanelId(panelId)
                LocalResult.Success(styles)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * Returns one link or an Error.
     */
    override suspend fun getPanelStyleById(id: Long): LocalResult<PanelStyle> {
        return withContext(_ioDispatcher) {
            try {
                val style = _localDatabase.panelStyleDao.getPanelStyleById(id)

                // if/else as the try block's value; a null answer shares LOADING_MODEL_ERROR with
                // a failing query.
                if (style == null)
                    LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
                else
                    LocalResult.Success(style)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * Related-panel rows use relatedPanelDao; the list of Longs it returns is the Success value.
     */
    override suspend fun insertRelatedPanels(relatedPanels: List<RelatedPanel>)
            : LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                val ids = _localDatabase.relatedPanelDao.insert(relatedPanels)
                LocalResult.Success(ids)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Single related-panel insert.
     */
    override suspend fun insertRelatedPanel(relatedPanel: RelatedPanel)
            : LocalResult<Long> {
        return withContext(_ioDispatcher) {
            try {
                val id = _localDatabase.relatedPanelDao.insert(relatedPanel)
                LocalResult.Success(id)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Int from the list update, Success even when it is 0.
     */
    override suspend fun updateRelatedPanels(relatedPanels: List<RelatedPanel>)
            : LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val count = _localDatabase.relatedPanelDao.update(relatedPanels)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * One-row update with the same UPDATING_MODEL_ERROR mapping.
     */
    override suspend fun updateRelatedPanel(relatedPanel: RelatedPanel)
            : LocalResult<Int> {
        return withContext(_ioDispatcher) {
            try {
                val count = _localDatabase.relatedPanelDao.update(relatedPanel)
                LocalResult.Success(count)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * List upsert; failure maps to CREATING_OR_UPDATING_MODEL_ERROR.
     */
    override suspend fun upsertRelatedPanels(relatedPanels: List<RelatedPanel>)
            : LocalResult<List<Long>> {
        return withContext(_ioDispatcher) {
            try {
                val result = _localDatabase.relatedPanelDao.upsert(relatedPanels)
                LocalResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalResult.Error(LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
            }
        }
    }

    /**
     * Single-row upsert; expression body returning the try expression through return@withContext.
     */
    override suspend fun upsertRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Long> = withContext(_ioDispatcher){
        return@withContext try{
            LocalResult.Success(_localDatabase.relatedPanelDao.upsert(relatedPanel))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR)
        }
    }

    /**
     * Deletes the given related-panel rows; the Int is Success even at 0.
     */
    override suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>): LocalResult<Int> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.relatedPanelDao.delete(relatedPanels))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * One-row delete.
     */
    override suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Int> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.relatedPanelDao.delete(relatedPanel))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * Deletes a related-panel row by its own id.
     */
    override suspend fun deleteRelatedPanelById(id: Long): LocalResult<Int> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.relatedPanelDao.deleteRelatedPanelById(id))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.DELETING_MODEL_ERROR)
        }
    }

    /**
     * All related-panel rows as a list, wrapped with no check.
     */
    override suspend fun getRelatedPanels(): LocalResult<List<RelatedPanel>> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.relatedPanelDao.getRelatedPanels())
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * Rows for one panel id; an empty list is still Success.
     */
    override suspend fun getRelatedPanelsByPanelId(panelId: Long): LocalResult<List<RelatedPanel>> = withContext(_ioDispatcher){
        return@withContext try {
            LocalResult.Success(_localDatabase.relatedPanelDao.getRelatedPanelsByPanelId(panelId))
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }

    /**
     * Returns one related-panel row or an Error.
     */
    override suspend fun getRelatedPanelById(id: Long): LocalResult<RelatedPanel> = withContext(_ioDispatcher){
        return@withContext try{
            // A missing row is reported as a loading error
            _localDatabase.relatedPanelDao.getRelatedPanelById(id)?.let {
                // let runs only for a non-null row; for null, the elvis supplies the Error, which
                // shares its code with the catch branch.
                LocalResult.Success(it)
            } ?: LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
        }
    }


}
