package com.zalnobex.data_source

import android.content.Context
import com.zalnobex.data_source.data_store.ApplicationDataSettings
import com.zalnobex.data_source.data_store.ApplicationDataSettingsImpl
import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalDataSourceImpl
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.model.AppSettings
import com.zalnobex.data_source.model.Century
import com.zalnobex.data_source.model.Language
import com.zalnobex.data_source.remote.RemoteDataSource
import com.zalnobex.data_source.remote.RemoteDataSourceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The constructor is private so that getInstance is the only way to create this class.
 */
class DataSourceImpl private constructor(
    private val _remoteDataSource: RemoteDataSource,
    internal val _localDataSource: LocalDataSource,
    internal val _applicationDataSettings: ApplicationDataSettings,
    private val _ioDispatcher: CoroutineDispatcher
    ): DataSource {

    companion object {
        /**
         * Volatile makes the stored instance visible to every thread once it is written.
         */
        @Volatile
        private var INSTANCE: DataSource? = null
        /**
         * Only the first call builds the instance; later calls return the cached one and ignore
         * their context and appPackageName.
         */
        fun getInstance(context: Context, appPackageName: String) : DataSource =
            synchronized(this) {
                INSTANCE ?: DataSourceImpl(
                    RemoteDataSourceImpl.getInstance(),
                    LocalDataSourceImpl.getInstance(context, appPackageName),
                    ApplicationDataSettingsImpl.getInstance(context, appPackageName),
                    Dispatchers.IO
                ).also {
                    INSTANCE = it
                }
            }
    }

    /**
     * Every public call switches to the IO dispatcher, so callers may invoke these from the main
     * thread.
     */
    override suspend fun saveAppSettings(appSettings: AppSettings): DataResult<Boolean> = withContext(_ioDispatcher){
        // Inside withContext, plain this is the CoroutineScope, so the qualified this is needed to
        // pass the data source itself.
        return@withContext saveAppSettingsWork(appSettings, this@DataSourceImpl)
    }

    override suspend fun getAppSettings(): DataResult<AppSettings> = withContext(_ioDispatcher){
        // This path never returns an error result; anything thrown by the settings store goes to
        // the caller.
        DataResult.Success(data = _applicationDataSettings.getAppSettings().asDataModel())
    }

    /*
        LanguageEntity CRUD
    */
    override suspend fun insertLanguages(languages: List<Language>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        return@withContext insertLanguagesWork(languages, this@DataSourceImpl)
    }

    override suspend fun insertLanguage(language: Language): DataResult<Long> = withContext(_ioDispatcher){
        return@withContext insertLanguageWork(language, this@DataSourceImpl)
    }

    override suspend fun updateLanguages(languages: List<Language>): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext updateLanguagesWork(languages, this@DataSourceImpl)
    }

    override suspend fun updateLanguage(language: Language): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext updateLanguageWork(language, this@DataSourceImpl)
    }

    override suspend fun upsertLanguages(languages: List<Language>): DataResult<List<Long>> = withContext(_ioDispatcher){
        return@withContext upsertLanguagesWork(languages, this@DataSourceImpl)
    }

    override suspend fun upsertLanguage(language: Language): DataResult<Long> = withContext(_ioDispatcher) {
        return@withContext upsertLanguageWork(language, this@DataSourceImpl)
    }

    override suspend fun deleteLanguages(languages: List<Language>): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext deleteLanguagesWork(languages, this@DataSourceImpl)
    }

    override suspend fun deleteLanguage(language: Language): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext deleteLanguageWork(language, this@DataSourceImpl)
    }

    override suspend fun deleteLanguageById(id: Long): DataResult<Int> = withContext(_ioDispatcher){
       // A LocalResult is mapped one to one: Success keeps its data, here a row count, and Error
       // goes through the shared error mapper.
       return@withContext when (val result = _localDataSource.deleteLanguageById(id)){
            is LocalResult.Success -> {
                DataResult.Success(data = result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun getLanguages(): DataResult<List<Language>> = withContext(_ioDispatcher){
        return@withContext when (val result = _localDataSource.getLanguages()){
            is LocalResult.Success -> {
                // Each stored entity is converted to the data model; an empty table gives a
                // Success with an empty list.
                DataResult.Success(data = result.data.map {
                    it.asDataModel()
                })
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun getLanguageById(id: Long): DataResult<Language> = withContext(_ioDispatcher){
        return@withContext when (val result = _localDataSource.getLanguageById(id)){
            is LocalResult.Success -> {
                // Lookups that find nothing are reported by the local source; this method only
                // forwards its Error.
                DataResult.Success(data = result.data.asDataModel())
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun getLanguageByCode(code: String): DataResult<Language> = withContext(_ioDispatcher){
        return@withContext when (val result = _localDataSource.getLanguageByCode(code)){
            is LocalResult.Success -> {
                DataResult.Success(data = result.data.asDataModel())
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }


    override suspend fun insertCenturies(centuries: List<Century>): DataResult<List<Long>>  = withContext(_ioDispatcher){
        return@withContext insertCenturiesWork(centuries, this@DataSourceImpl)
    }

    override suspend fun insertCentury(century: Century): DataResult<Long> = withContext(_ioDispatcher){
        return@withContext insertCenturyWork(century, this@DataSourceImpl)
    }

    override suspend fun updateCenturies(centuries: List<Century>): DataResult<Int>  = withContext(_ioDispatcher){
        return@withContext updateCenturiesWork(centuries, this@DataSourceImpl)
    }

    override suspend fun updateCentury(century: Century): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext updateCenturyWork(century, this@DataSourceImpl)
    }

    override suspend fun upsertCenturies(centuries: List<Century>): DataResult<List<Long>> = withContext(_ioDispatcher){
        return@withContext upsertCenturiesWork(centuries, this@DataSourceImpl)
    }

    override suspend fun upsertCentury(century: Century): DataResult<Long> = withContext(_ioDispatcher) {
        return@withContext upsertCenturyWork(century, this@DataSourceImpl)
    }

    override suspend fun deleteCenturies(centuries: List<Century>): DataResult<Int>  = withContext(_ioDispatcher){
        return@withContext deleteCenturiesWork(centuries, this@DataSourceImpl)
    }

    override suspend fun deleteCentury(century: Century): DataResult<Int>  = withContext(_ioDispatcher){
        return@withContext deleteCenturyWork(century, this@DataSourceImpl)
    }

    override suspend fun deleteCenturyById(id: Long): DataResult<Int>  = withContext(_ioDispatcher){
        // Each branch returns explicitly, which gives the same result as the single
        // when-expression used for languages.
        when (val result = _localDataSource.deleteCenturyById(id)){
            is LocalResult.Success -> {
                return@withContext DataResult.Success(data = result.data)
            }
            is LocalResult.Error -> {
                return@withContext getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

}
