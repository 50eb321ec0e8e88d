/*
 * Implements the domain Repository by pairing an in-memory Cache with a DataSource, and runs every
 * suspend call on the injected _ioDispatcher through withContext. Reads check a loaded flag on the
 * cache and, when it is false, call a private loadXToCache helper that clears that part of the
 * cache, fetches from the data source, saves the result and sets the flag; the read then returns
 * the cache's StateFlow or LOADING_MODEL_ERROR. Writes update the cache first and then the data
 * source, and convert the first DataResult.Error through getRepositoryErrorFromDataError.
 * Centuries, styles, colors and panels have language-free and per-language overloads; the
 * per-language ones also write or delete a translation row and delete the base row only when the
 * data source's with-translations lookup for it fails. The remote load methods at the end bypass
 * the cache entirely.
 */
package com.zalnobex.azulejar.data

import android.content.Context
import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.cache.CacheImpl
import com.zalnobex.azulejar.data.mapper.asDataModel
import com.zalnobex.azulejar.data.mapper.asDomainModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.data_source.DataSourceImpl
import com.zalnobex.data_source.model.Panel as DataSourcePanel
import com.zalnobex.data_source.model.PanelCentury as DataSourcePanelCentury
import com.zalnobex.data_source.model.PanelCentury as PanelCenturyDataModel
import com.zalnobex.data_source.model.PanelColor as DataSourcePanelColor
import com.zalnobex.data_source.model.PanelLocation as DataSourcePanelLocation
import com.zalnobex.data_source.model.PanelStyle as DataSourcePanelStyle
import com.zalnobex.data_source.model.RelatedPanel as DataSourceRelatedPanel
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Language
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.model.PanelStyle
import com.zalnobex.domain.model.RelatedPanel
import com.zalnobex.domain.model.RemotePanel
import com.zalnobex.domain.model.RemoteTile
import com.zalnobex.domain.model.Style
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Holds the same text that every Log.i call in this class passes as a literal tag.
 */
private const val TAG = "DebugData"

/**
 * All three collaborators are fixed at construction. getInstance wires DataSourceImpl, a new
 * CacheImpl and Dispatchers.IO, while the public constructor accepts any Cache, DataSource and
 * dispatcher.
 */
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {

        // For Singleton instantiation
        @Volatile private var INSTANCE: Repository? = null

        fun getInstance(context: Context, appPackageName: String) : Repository {
            return synchronized(this) {
                INSTANCE ?: RepositoryImpl(
                    DataSourceImpl.getInstance(context, appPackageName),
                    CacheImpl(), Dispatchers.IO
                ).apply {
                    // apply returns the new object after storing it, so the first caller receives
                    // exactly the instance now held in INSTANCE.
                    INSTANCE = this
                }
            }
        }

        /**
         * Drops the shared reference without taking the lock. The next getInstance builds a new
         * RepositoryImpl with a new CacheImpl, so cached lists and loaded flags start over, while
         * references already handed out keep pointing at the old instance.
         */
        fun destroy() {
            INSTANCE = null
        }
    }

    override suspend fun saveAppSettings(appSettings: AppSettings): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The cache is written before the data source. Success(true) follows both calls
            // without any DataResult branch on what _dataSource.saveAppSettings returns. The
            // loaded flag is not set here, so a later getAppSettings still runs
            // loadAppSettingsToCache if the flag is false.
            _cache.saveAppSettings(appSettings)
            _dataSource.saveAppSettings(appSettings.asDataModel())
            RepositoryResult.Success(true)
        }
    }

    override suspend fun getAppSettings(): RepositoryResult<StateFlow<AppSettings?>> {
        return withContext(_ioDispatcher) {
            // The flag is checked twice: once to decide whether to load, and again afterwards,
            // because loadAppSettingsToCache sets it only when the data source returns non-null
            // settings. An Error or a null result leaves the flag false, and the method yields
            // LOADING_MODEL_ERROR.
            if(!_cache.isAppSettingsLoaded()) {
                loadAppSettingsToCache()
            }

            if(_cache.isAppSettingsLoaded()) {
                RepositoryResult.Success(_cache.getAppSettings())
            }
            else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun saveLanguages(languages: List<Language>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Languages reach the cache before the upsert. When the upsert fails, the cache
            // already holds the new values while the caller receives the mapped error.
            _cache.saveLanguages(languages)

            // The List<Long> carried by Success is only logged. Used as the last expression of the
            // block, the when's value becomes the method's result, so each branch produces either
            // Success(true) or the mapped error.
            when(val result = _dataSource.upsertLanguages(languages.map { it.asDataModel() }))   {
                is DataResult.Success<List<Long>> -> {
                    Log.i("DebugData", "saveLanguages() - languages -> ${result.data}")
                     RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun saveLanguage(language: Language): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            _cache.saveLanguage(language)

            // Same flow for one language. The Long returned by upsertLanguage is only logged.
            when(val result = _dataSource.upsertLanguage(language.asDataModel())) {
                is DataResult.Success<Long> -> {
                    Log.i("DebugData", "saveLanguage() - language -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deleteLanguages(languages: List<Language>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // The cache is changed only when languages are already loaded. When they are not, the
            // next getLanguages or getLanguage runs loadLanguagesToCache, which clears the
            // language cache and refills it from the data source, so a removal there would be
            // discarded anyway.
            if(_cache.isLanguagesLoaded()) {
                _cache.deleteLanguages(languages)
            }

            // The Int in Success is logged and not checked. The delete counts as successful
            // whatever that number is, including zero.
            when(val result = _dataSource.deleteLanguages(languages.map { it.asDataModel() }))   {
                is DataResult.Success<Int> -> {
                    Log.i("DebugData", "deleteLanguages() - languages -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deleteLanguage(language: Language): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Gated on the loaded flag for the same reason as the list overload: an unloaded cache
            // is rebuilt from the data source on the next read.
            if(_cache.isLanguagesLoaded()) {
                _cache.deleteLanguage(language)
            }

            when(val result = _dataSource.deleteLanguage(language.asDataModel()))   {
                is DataResult.Success<Int> -> {
                    Log.i("DebugData", "deleteLanguage() - language -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deleteLanguageById(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if(_cache.isLanguagesLoaded()) {
                _cache.deleteLanguageById(languageId)
            }

            // Works from the id alone, so no data model is built. The same zero-count rule
            // applies.
            when(val result = _dataSource.deleteLanguageById(languageId))   {
                is DataResult.Success<Int> -> {
                    Log.i("DebugData", "deleteLanguageById() - language -> ${result.data}")
                    RepositoryResult.Success(true)

                }

                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    // Repository read and save operations for languages and centuries; the work runs on the I/O dispatcher.
    override suspend fun getLanguages(): RepositoryResult<StateFlow<List<Language>>> = withContext(_ioDispatcher) {
        // If the flag is false, loadLanguagesToCache clears, fetches and sets it on success. The
        // second check turns a failed load into LOADING_MODEL_ERROR instead of returning an empty
        // flow.
        if (!_cache.isLanguagesLoaded()) loadLanguagesToCache()
        if (_cache.isLanguagesLoaded()) RepositoryResult.Success(_cache.getLanguages())
        else {
            // The log text names getRepositoryErrorFromDataError, but the error is built here
            // directly and no DataSource.Error is involved.
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getLanguage(languageId: Long): RepositoryResult<StateFlow<Language?>> = withContext(_ioDispatcher) {
        if (!_cache.isLanguagesLoaded()) loadLanguagesToCache()
        // getLanguage shares the list's loaded flag, so one load serves both. An id the cache does
        // not hold is passed through, and what the returned flow contains is left to the cache.
        if (_cache.isLanguagesLoaded()) RepositoryResult.Success(_cache.getLanguage(languageId))
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun saveCenturies(centuries: List<Century>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveCenturies(centuries)

        // asDataModel receives -1L as its language id here, the same value the language-free load
        // helpers pass to asDomainModel. The per-language overload passes the real id instead.
        val centuryList = centuries.map { it.asDataModel(-1L) }
        // On Success control falls through to the final Success(true). On Error,
        // return@withContext leaves the block early with the mapped error.
        when (val result = _dataSource.upsertCenturies(centuryList)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCenturies() - centuries -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun saveCenturies(centuries: List<Century>, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The per-language cache overload is updated. The language-free cached list is not passed
        // these centuries by this call.
        _cache.saveCenturies(centuries, languageId)

        val centuryList = centuries.map { it.asDataModel(languageId) }
        // Every mapped century must carry at least one translation, because first() throws
        // NoSuchElementException on an empty list. Only that first translation, the one built for
        // languageId, is upserted.
        val translationList = centuryList.map { it.translations.first() }
        // Centuries are upserted before their translations, so each translation is written after
        // the row it belongs to. A century failure stops before any translation is written; a
        // translation failure leaves the century rows already written and the cache already
        // updated.
        when (val result = _dataSource.upsertCenturies(centuryList)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCenturies() - centuries -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        when (val result = _dataSource.upsertCenturyTranslations(translationList)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCenturies() - century translations -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun saveCentury(century: Century): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveCentury(century)

        // The language-free single save passes -1L and writes no translation row.
        val centuryModel = century.asDataModel(-1L)
        when (val result = _dataSource.upsertCentury(centuryModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCentury() - century -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun saveCentury(century: Century, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveCentury(century, languageId)

        val centuryModel = century.asDataModel(languageId)
        // Same first() precondition as the list overload: the century must map to at least one
        // translation.
        val translationModel = centuryModel.translations.first()
        // The century row goes first and the translation second; the first failure returns at
        // once.
        when (val result = _dataSource.upsertCentury(centuryModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCentury() - century -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        when (val result = _dataSource.upsertCenturyTranslation(translationModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveCentury() - century translations -> ${result.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

        RepositoryResult.Success(true)
    }

    /**
     * Every operation switches to the injected IO dispatcher; data source results are only logged, and
     * errors are mapped to a repository error.
     */
    ////////////////////////////////////////
    // delete operations
    ////////////////////////////////////////
    override suspend fun deleteCenturies(centuries: List<Century>): RepositoryResult<Boolean> {
        // Only the language-free cache overload is called, and only when the language-free flag is
        // set. An unloaded cache is refilled from the data source on the next read.
        return withContext(_ioDispatcher) {
            if (_cache.isCenturiesLoaded()) {
                _cache.deleteCenturies(centuries)
            }
            // Only base century rows are sent for deletion. This overload never asks the data
            // source to remove translation rows.
            val centuriesToDelete = centuries.map { it.asDataModel(-1L) }

            when (val result = _dataSource.deleteCenturies(centuriesToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - centuries -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCenturies(
        centuries: List<Century>,
        languageId: Long
    ): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Gated on the per-language flag and calls the per-language cache overload, so the
            // cache's language-free century list is not passed these centuries.
            if (_cache.isCenturiesLoaded(languageId)) {
                _cache.deleteCenturies(centuries, languageId)
            }
            val centuriesToDelete = centuries.map { it.asDataModel(languageId) }

            // Each century contributes the translation asDataModel built for languageId. An empty
            // translations list would make first() throw.
            val translationsToDelete = centuriesToDelete
                .map { it.translations.first() }

            // All translations are deleted in one call before any base row is examined. An error
            // here returns before any century is looked up or removed.
            when (val result = _dataSource.deleteCenturyTranslations(translationsToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - century translations -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }
            // a century is only removed once it has no translations left
            for (century in centuriesToDelete) {
                // Only the Success or Error shape of the lookup matters. Success keeps the
                // century, and any Error, whatever its kind, leads to deleting the base row.
                // Example: for centuries 3 and 4, if the lookup succeeds for 3 and fails for 4,
                // only 4 is deleted. A delete error returns at once, so centuries earlier in the
                // list stay deleted and later ones are not visited.
                when (_dataSource.getCenturyWithTranslationsById(century.id)) {
                    is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - century has other translations")

                    is DataResult.Error -> when (val result = _dataSource.deleteCentury(century)) {
                        is DataResult.Success -> Log.i("DebugData", "deleteCenturies() - century -> ${result.data}")

                        is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
                    }
                }
            }
            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCentury(century: Century): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isCenturiesLoaded()) {
                _cache.deleteCentury(century)
            }
            // Language-free single delete: -1L is passed and only the base row is removed.
            val centuryToDelete = century.asDataModel(-1L)

            when (val result = _dataSource.deleteCentury(centuryToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCentury() - century -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCentury(century: Century, languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isCenturiesLoaded(languageId)) {
                _cache.deleteCentury(century, languageId)
            }
            val centuryToDelete = century.asDataModel(languageId)

            // The translation to remove is the one asDataModel built for languageId; first()
            // requires it to exist.
            val translationToDelete = centuryToDelete.translations.first()

            // The translation is deleted before the lookup, so the lookup sees the state without
            // it.
            when (val result = _dataSource.deleteCenturyTranslation(translationToDelete)) {
                is DataResult.Success -> Log.i("DebugData", "deleteCentury() - century translation -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            // a century is only removed once it has no translations left
            when (_dataSource.getCenturyWithTranslationsById(centuryToDelete.id)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteCentury() - century has other translations")
                    // Returning here gives the same Success(true) as falling through to the end of
                    // the block.
                    return@withContext RepositoryResult.Success(true)
                }

                is DataResult.Error -> when (val result = _dataSource.deleteCentury(centuryToDelete)) {
                    is DataResult.Success -> Log.i("DebugData", "deleteCentury() - century -> ${result.data}")

                    is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
                }
            }
            RepositoryResult.Success(true)
        }
    }

    override suspend fun deleteCenturyById(centuryId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isCenturiesLoaded()) {
                _cache.deleteCenturyById(centuryId)
            }
            // Deletes the base row by id only. Translation rows for that id are not touched by
            // this call.
            val result = _dataSource.deleteCenturyById(centuryId)

            when (result) {
                is DataResult.Success -> Log.i("DebugData", "deleteCenturyById() - century -> ${result.data}")

                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     *
     * Class to implements the Repository methods
     *
     */
    /***
     *
     * Methods implemented of the Repository
     *
     ****/
    override suspend fun deleteCenturyById(
        centuryId: Long,
        languageId: Long
    ): RepositoryResult<Boolean> {
        // Works from ids alone. The translation is removed by century id and language id, and the
        // base row by century id, so no domain model and no first() call are involved.
        return withContext(_ioDispatcher) {

            if (_cache.isCenturiesLoaded(languageId)) {
                // Updates the cache
                _cache.deleteCenturyById(centuryId, languageId)
            }

            // Delete the translation
            when (val result = _dataSource.deleteCenturyTranslationByCenturyIdAndLanguageId(centuryId, languageId)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteCenturyById() - century translation -> ${result.data}")
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(result.error)
                }
            }

            // Verifies if there is any other translation before delete the concept
            when (_dataSource.getCenturyWithTranslationsById(centuryId)) {
                is DataResult.Success -> {
                    // There are other translations to the century, do nothing
                    Log.i("DebugData", "deleteCenturyById() - century has other translations")
                }
                is DataResult.Error -> {
                    // Delete the century because there is no other translation
                    when (val result = _dataSource.deleteCenturyById(centuryId)) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deleteCenturyById() - century -> ${result.data}")
                        }
                        is DataResult.Error -> {
                            return@withContext getRepositoryErrorFromDataError(result.error)
                        }
                    }
                }
            }

            RepositoryResult.Success(true)
        }
    }

    // region Century
    override suspend fun getCenturies(): RepositoryResult<StateFlow<List<Century>>> {
        // Language-free read. It uses isCenturiesLoaded() and loadCenturiesToCache() without an
        // id, which fetch through _dataSource.getCenturies(). The per-language overload has its
        // own flag and fetches through getCenturiesWithTranslationsByLanguageId.
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded()) {
                loadCenturiesToCache()
            }

            if (_cache.isCenturiesLoaded()) {
                RepositoryResult.Success(_cache.getCenturies())
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCenturies(languageId: Long): RepositoryResult<StateFlow<List<Century>>> {
        // Flags are set per language id, so loading language 1 does not mark language 2 as loaded.
        // Each id is fetched on its first read.
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded(languageId)) {
                loadCenturiesToCache(languageId)
            }

            if (_cache.isCenturiesLoaded(languageId)) {
                RepositoryResult.Success(_cache.getCenturies(languageId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCentury(centuryId: Long): RepositoryResult<StateFlow<Century?>> {
        // A successful load for the language-free list also satisfies this read, since both check
        // isCenturiesLoaded().
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded()) {
                loadCenturiesToCache()
            }

            if (_cache.isCenturiesLoaded()) {
                RepositoryResult.Success(_cache.getCentury(centuryId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getCentury(
        centuryId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Century?>> {
        // Per-language single read: it shares the per-language flag with getCenturies(languageId),
        // so one load covers both.
        return withContext(_ioDispatcher) {
            // Load from the DataSource if the cache is not loaded
            if (!_cache.isCenturiesLoaded(languageId)) {
                loadCenturiesToCache(languageId)
            }

            if (_cache.isCenturiesLoaded(languageId)) {
                RepositoryResult.Success(_cache.getCentury(centuryId, languageId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // endregion

    // region Style
    override suspend fun saveStyles(styles: List<Style>): RepositoryResult<Boolean> {
        // Language-free save: -1L is passed to asDataModel and no translation rows are written.
        return withContext(_ioDispatcher) {

            // Update the cache
            _cache.saveStyles(styles)

            // Update the DB
            when (val result = _dataSource.upsertStyles(styles.map { it.asDataModel(-1L) })) {
                is DataResult.Success -> {
                    Log.i("DebugData", "saveStyles() - styles -> ${result.data}")
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(result.error)
                }
            }

            RepositoryResult.Success(true)
        }
    }
    // endregion

    override suspend fun saveStyles(styles: List<Style>, languageId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // Writes go to the cache, then the styles, then their translations. The first
            // data-source error ends the method, so a translation failure leaves the style rows
            // written and the cache already updated.
            _cache.saveStyles(styles, languageId)
            val styleDataModels = styles.map { it.asDataModel(languageId) }
            // Each style must map to at least one translation for first() to succeed. Only that
            // translation, built for languageId, is upserted.
            val styleTranslations = styleDataModels.map { it.translations.first() }
            val stylesResult = _dataSource.upsertStyles(styleDataModels)
            when (stylesResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyles() - styles -> ${stylesResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(stylesResult.error)
            }
            val translationResult = _dataSource.upsertStyleTranslations(styleTranslations)
            when (translationResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyles() - style translations -> ${translationResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(translationResult.error)
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun saveStyle(style: Style): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            _cache.saveStyle(style)
            // Single language-free save: -1L, no translation row.
            val styleDataModel = style.asDataModel(-1L)
            val result = _dataSource.upsertStyle(styleDataModel)
            when (result) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyle() - style -> ${result.data}")
                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(result.error)
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun saveStyle(style: Style, languageId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            _cache.saveStyle(style, languageId)
            val styleDataModel = style.asDataModel(languageId)
            // The style must map to at least one translation; the translation is upserted only
            // after the style upsert succeeds.
            val styleTranslation = styleDataModel.translations.first()
            val styleResult = _dataSource.upsertStyle(styleDataModel)
            when (styleResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyle() - style -> ${styleResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(styleResult.error)
            }
            val translationResult = _dataSource.upsertStyleTranslation(styleTranslation)
            when (translationResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "saveStyle() - style translations -> ${translationResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(translationResult.error)
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun deleteStyles(styles: List<Style>): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // Without braces, the if governs only the cache call. The data-source delete below
            // always runs.
            if (_cache.isStylesLoaded())
                _cache.deleteStyles(styles)
            // Only base style rows are deleted by this overload, each built with -1L.
            val styleDataModels = styles.map { it.asDataModel(-1L) }

            val result = _dataSource.deleteStyles(styleDataModels)
            when (result) {
                is DataResult.Success ->
                    Log.i("DebugData", "deleteStyles() - styles -> ${result.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(result.error)
            }

            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun deleteStyles(
        styles: List<Style>, languageId: Long
    ): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // Per-language flag and per-language cache overload; the language-free cached styles
            // are not passed these styles by this call.
            if (_cache.isStylesLoaded(languageId))
                _cache.deleteStyles(styles, languageId)
            val styleDataModels = styles.map { it.asDataModel(languageId) }
            val styleTranslations = styleDataModels.map { it.translations.first() }
            // All translations go in one call. An error here returns before any style is looked
            // up.
            val translationsResult = _dataSource.deleteStyleTranslations(styleTranslations)
            when (translationsResult) {
                is DataResult.Success ->
                    Log.i("DebugData", "deleteStyles() - style translations -> ${translationsResult.data}")

                is DataResult.Error ->
                    return@withContext getRepositoryErrorFromDataError(translationsResult.error)
            }
            // A style is deleted only when it has no translations left
            styleDataModels.forEach { styleDataModel ->
                val result = _dataSource.getStyleWithTranslationsById(styleDataModel.id)
                // return@withContext inside forEach is allowed because forEach is inline. It
                // leaves the whole withContext block, so styles after a failed delete are skipped
                // and earlier ones stay deleted. Any Error from the lookup, not only a not-found
                // one, leads to deleting the style row.
                when (result) {
                    is DataResult.Success ->
                        Log.i("DebugData", "deleteStyles() - style has other translations")

                    is DataResult.Error ->
                        when (val styleResult = _dataSource.deleteStyle(styleDataModel)) {
                            is DataResult.Success ->
                                Log.i("DebugData", "deleteStyles() - style -> ${styleResult.data}")

                            is DataResult.Error ->
                                return@withContext getRepositoryErrorFromDataError(styleResult.error)
                        }
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    // region Style

    /**
     * This function deletes the style from the data source but does not delete the style translations related to that
     * style!
     * Keep in mind this when using this method!
     */
    override suspend fun deleteStyle(style: Style): RepositoryResult<Boolean> {

        return withContext(_ioDispatcher) {

            if (_cache.isStylesLoaded()) {
                _cache.deleteStyle(style)
            }

            // -1 here is the same value the other language-free overloads pass as -1L.
            val dataStyle = style.asDataModel(-1)

            when (val result = _dataSource.deleteStyle(dataStyle)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyle() - style -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function deletes the style from the data source if no other translations exist for that style. If other
     * translations exist for that style, it only deletes its translation for the language id passed in as parameter.
     */
    override suspend fun deleteStyle(style: Style, languageId: Long): RepositoryResult<Boolean> {

        return withContext(_ioDispatcher) {

            if (_cache.isStylesLoaded(languageId)) {
                _cache.deleteStyle(style, languageId)
            }

            val dataStyle = style.asDataModel(languageId)
            // The translation removed is the one built for languageId; first() requires the style
            // to map to at least one.
            val translation = dataStyle.translations.first()

            when (val result = _dataSource.deleteStyleTranslation(translation)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyle() - style translation -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            // Success keeps the base row; any Error from the lookup deletes it.
            when (_dataSource.getStyleWithTranslationsById(dataStyle.id)) {
                is DataResult.Success-> Log.i("DebugData", "deleteStyle() - style has other translations")
                is DataResult.Error -> {
                    when (val deleted = _dataSource.deleteStyle(dataStyle)) {
                        is DataResult.Success -> Log.i("DebugData", "deleteStyle() - style -> ${deleted.data}")
                        is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(deleted.error)
                    }
                }
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function deletes the style from the data source but does not delete the style translations related to that
     * style!
     * Keep in mind this when using this method!
     */
    override suspend fun deleteStyleById(styleId: Long): RepositoryResult<Boolean> {

        return withContext(_ioDispatcher) {

            if (_cache.isStylesLoaded()) {
                _cache.deleteStyleById(styleId)
            }

            // The delete count in Success is logged only; zero rows still yields Success(true).
            when (val result = _dataSource.deleteStyleById(styleId)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyleById() - style -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function deletes the style from the data source if no other translations exist for that style. If other
     * translations exist for that style, then it deletes its translation for the language id passed in as parameter.
     */
    override suspend fun deleteStyleById(styleId: Long, languageId: Long): RepositoryResult<Boolean> {

        return withContext(_ioDispatcher) {

            if (_cache.isStylesLoaded(languageId)) {
                _cache.deleteStyleById(styleId, languageId)
            }

            // Removes only the translation keyed by styleId and languageId. The base row is
            // removed only if the following lookup fails.
            when (val result = _dataSource.deleteStyleTranslationByStyleIdAndLanguageId(styleId, languageId)) {
                is DataResult.Success -> Log.i("DebugData", "deleteStyleById() - style translation -> ${result.data}")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(result.error)
            }

            when (_dataSource.getStyleWithTranslationsById(styleId)) {
                is DataResult.Success-> Log.i("DebugData", "deleteStyleById() - style has other translations")
                is DataResult.Error -> {
                    when (val deleted = _dataSource.deleteStyleById(styleId)) {
                        is DataResult.Success -> Log.i("DebugData", "deleteStyleById() - style -> ${deleted.data}")
                        is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(deleted.error)
                    }
                }
            }

            RepositoryResult.Success(true)
        }
    }

    /**
     * This function returns the cached styles, loading them into the cache first if they have not been loaded yet.
     * If the styles still are not loaded afterwards, a LOADING_MODEL_ERROR is returned.
     */
    override suspend fun getStyles(): RepositoryResult<StateFlow<List<Style>>> {

        return withContext(_ioDispatcher) {

            if (!_cache.isStylesLoaded()) {
                loadStylesToCache()
            }

            // Unlike most getters, this one negates the check and returns early; the outcome is
            // the same as the if/else form.
            if (!_cache.isStylesLoaded()) {

                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }

            RepositoryResult.Success(_cache.getStyles())
        }
    }

    /**
     * This function returns the cached styles for the given language, loading them into the cache first if they have
     * not been loaded yet.
     * If the styles still are not loaded afterwards, a LOADING_MODEL_ERROR is returned.
     *
     * @param languageId The language ID whose styles are returned.
     */
    override suspend fun getStyles(languageId: Long): RepositoryResult<StateFlow<List<Style>>> {

        return withContext(_ioDispatcher) {

            // Per-language flag: a load for one language id does not mark any other id as loaded.
            if (!_cache.isStylesLoaded(languageId)) {
                loadStylesToCache(languageId)
            }

            if (!_cache.isStylesLoaded(languageId)) {

                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }

            RepositoryResult.Success(_cache.getStyles(languageId))
        }
    }

    // endregion

    /**
     * Repository that reads through a Cache, writes to both the cache and a DataSource, and runs every
     * call on the IO dispatcher.
     */
    ////////////////////////////////////////
    // STYLES
    ////////////////////////////////////////
    override suspend fun getStyle(
        styleId: Long
    ): RepositoryResult<StateFlow<Style?>> = withContext(_ioDispatcher) {
        // Without braces, the if governs only the load call. The flag is checked again because
        // loadStylesToCache() sets it only on success.
        if (!_cache.isStylesLoaded())
            loadStylesToCache()

        return@withContext if (_cache.isStylesLoaded())
            RepositoryResult.Success(
                _cache.getStyle(styleId)
            )
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(
                Repository.Error.LOADING_MODEL_ERROR
            )
        }
    }

    override suspend fun getStyle(
        styleId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Style?>> = withContext(_ioDispatcher) {
        // Same shape for one language: per-language flag, per-language loader and per-language
        // cache lookup.
        if (!_cache.isStylesLoaded(languageId))
            loadStylesToCache(languageId)

        return@withContext if (_cache.isStylesLoaded(languageId))
            RepositoryResult.Success(
                _cache.getStyle(styleId, languageId)
            )
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            RepositoryResult.Error(
                Repository.Error.LOADING_MODEL_ERROR
            )
        }
    }

    ////////////////////////////////////////
    // COLORS
    ////////////////////////////////////////
    override suspend fun saveColors(
        colors: List<Color>
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache takes the colors before the data source does, so a failed upsert leaves the
        // cache holding them.
        _cache.saveColors(
            colors = colors
        )

        // Each color becomes a data model with languageId -1, so no translation row is written by
        // this overload.
        val dataColors = colors.map {
            it.asDataModel(
                languageId = -1
            )
        }

        // Success falls through to Success(true); Error returns the mapped repository error at
        // once.
        when (val result = _dataSource.upsertColors(
            colors = dataColors
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColors() - colors -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun saveColors(
        colors: List<Color>,
        languageId: Long,
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The per-language cache overload is updated; the language-free cached colors are not
        // passed these colors by this call.
        _cache.saveColors(
            colors = colors,
            languageId = languageId,
        )

        val dataColors = colors.map {
            it.asDataModel(languageId = languageId)
        }
        // first() requires every color to map to at least one translation; only that one, built
        // for languageId, is upserted.
        val colorTranslations = dataColors.map {
            it.translations.first()
        }

        // Colors are upserted before their translations. A translation failure leaves the color
        // rows already written.
        when (val result = _dataSource.upsertColors(
            colors = dataColors
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColors() - colors -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        when (val result = _dataSource.upsertColorTranslations(
            colorTranslations = colorTranslations
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColors() - color translations -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun saveColor(
        color: Color
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveColor(
            color = color
        )

        // Single language-free save with languageId -1 and no translation row.
        val dataColor = color.asDataModel(
            languageId = -1
        )

        when (val result = _dataSource.upsertColor(
            color = dataColor
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColor() - color -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun saveColor(
        color: Color,
        languageId: Long,
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.saveColor(
            color = color,
            languageId = languageId,
        )

        val dataColor = color.asDataModel(
            languageId = languageId
        )
        // The color must map to at least one translation for first() to succeed.
        val colorTranslationDataModel = dataColor.translations.first()

        // The color row is written first and its translation second; the first failure returns.
        when (val result = _dataSource.upsertColor(
            color = dataColor
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColor() - color -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        when (val result = _dataSource.upsertColorTranslation(
            colorTranslation = colorTranslationDataModel
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "saveColor() - color translations -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deleteColors(
        colors: List<Color>,
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // Without braces, the if covers only the cache call. The data-source delete always runs.
        if (_cache.isColorsLoaded())
            _cache.deleteColors(
                colors = colors
            )

        // Only base color rows, built with languageId -1, are sent for deletion.
        val dataColors = colors.map {
            it.asDataModel(
                languageId = -1
            )
        }

        when (val result = _dataSource.deleteColors(
            colors = dataColors
        )) {
            is DataResult.Success -> {
                Log.i("DebugData", "deleteColors() - colors -> ${result.data}")
            }
            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                error = result.error
            )
        }

        return@withContext RepositoryResult.Success(true)
    }

    /**
     * Each operation runs on _ioDispatcher, changes the cache only when that cache has already loaded
     * colors, then goes to the data source and returns the first data-source error it meets as a
     * repository error.
     */
    // =========================================

    override suspend fun deleteColors(
        colors: List<Color>,
        languageId: Long
    ): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // cache:
        if (_cache.isColorsLoaded(languageId)) {
            // Only the per-language cache overload is called, and only when that language's colors
            // are loaded.
            _cache.deleteColors(colors, languageId)
        }
        // data source:
        val dataColors = colors.map { it.asDataModel(languageId) }
        // Each color contributes the translation asDataModel built for languageId; first() throws
        // if a color maps to none.
        val dataColorTranslations = dataColors.map { it.translations.first() }
        val deleteColorTranslationsResult =
            _dataSource.deleteColorTranslations(dataColorTranslations)
        // Translations go first in one call. An error stops the method before any color is looked
        // up.
        when (deleteColorTranslationsResult) {
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "deleteColors() - color translations -> ${deleteColorTranslationsResult.data}"
                )
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(deleteColorTranslationsResult.error)
            }
        }
        // a color is deleted only when no translation is left for it
        for (dataColor in dataColors) {
            // Success of the lookup keeps the color, and any Error deletes it. A delete error
            // returns at once, so colors earlier in the list stay deleted and later ones are not
            // visited.
            val dataColorWithTranslationsResult =
                _dataSource.getColorWithTranslationsById(dataColor.id)
            when (dataColorWithTranslationsResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColors() - color has other translations")
                }
                is DataResult.Error -> {
                    val deleteColorResult = _dataSource.deleteColor(dataColor)
                    when (deleteColorResult) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deleteColors() - color -> ${deleteColorResult.data}")
                        }
                        is DataResult.Error -> {
                            return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                        }
                    }
                }
            }
        }
        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deleteColor(color: Color): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded()) {
                _cache.deleteColor(color)
            }
            // data source:
            val dataColor = color.asDataModel(-1L)
            // Only the base row is deleted, built with -1L; no translation row is removed by this
            // overload.
            val deleteColorResult = _dataSource.deleteColor(dataColor)
            when (deleteColorResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColor() - color -> ${deleteColorResult.data}")
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun deleteColor(
        color: Color,
        languageId: Long
    ): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded(languageId)) {
                _cache.deleteColor(color, languageId)
            }
            // data source:
            val dataColor = color.asDataModel(languageId)
            // first() requires the color to map to at least one translation, the one built for
            // languageId.
            val dataColorTranslation = dataColor.translations.first()
            val deleteColorTranslationResult =
                _dataSource.deleteColorTranslation(dataColorTranslation)
            when (deleteColorTranslationResult) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deleteColor() - color translation -> ${deleteColorTranslationResult.data}"
                    )
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorTranslationResult.error)
                }
            }
            // The lookup runs after the translation delete, so it reflects the row's state without
            // that translation. An Error of any kind deletes the base row.
            val dataColorWithTranslationsResult =
                _dataSource.getColorWithTranslationsById(dataColor.id)
            when (dataColorWithTranslationsResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColor() - color has other translations")
                }
                is DataResult.Error -> {
                    val deleteColorResult = _dataSource.deleteColor(dataColor)
                    when (deleteColorResult) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deleteColor() - color -> ${deleteColorResult.data}")
                        }
                        is DataResult.Error -> {
                            return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                        }
                    }
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun deleteColorById(colorId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded()) {
                _cache.deleteColorById(colorId)
            }
            // data source:
            val deleteColorResult = _dataSource.deleteColorById(colorId)
            // The count in Success is logged only; zero deleted rows still yields Success(true).
            when (deleteColorResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColorById() - color -> ${deleteColorResult.data}")
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

    override suspend fun deleteColorById(
        colorId: Long,
        languageId: Long
    ): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // cache:
            if (_cache.isColorsLoaded(languageId)) {
                _cache.deleteColorById(colorId, languageId)
            }
            // data source:
            val deleteColorTranslationResult =
                _dataSource.deleteColorTranslationByColorIdAndLanguageId(colorId, languageId)
            // A translation delete error returns before the base row is checked.
            when (deleteColorTranslationResult) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deleteColorById() - color translation -> ${deleteColorTranslationResult.data}"
                    )
                }
                is DataResult.Error -> {
                    return@withContext getRepositoryErrorFromDataError(deleteColorTranslationResult.error)
                }
            }
            // Only the Success or Error shape matters: Success keeps the color row, Error deletes
            // it by id.
            val dataColorWithTranslationsResult =
                _dataSource.getColorWithTranslationsById(colorId)
            when (dataColorWithTranslationsResult) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deleteColorById() - color has other translations")
                }
                is DataResult.Error -> {
                    val deleteColorResult = _dataSource.deleteColorById(colorId)
                    when (deleteColorResult) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deleteColorById() - color -> ${deleteColorResult.data}")
                        }
                        is DataResult.Error -> {
                            return@withContext getRepositoryErrorFromDataError(deleteColorResult.error)
                        }
                    }
                }
            }
            return@withContext RepositoryResult.Success(true)
        }

  override suspend fun getColors(): RepositoryResult<StateFlow<List<Color>>> {
    return withContext(_ioDispatcher) {

      // Loads through the language-free helper when the flag is false. The flag is read again
      // because that helper sets it only after a successful fetch.
      if (!_cache.isColorsLoaded()) {
        loadColorsToCache()
      }

      if (_cache.isColorsLoaded()) {
        return@withContext RepositoryResult.Success(_cache.getColors())
      } else {
        // The error is built directly; the log text names getRepositoryErrorFromDataError, but
        // that function is not called.
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun getColors(languageId: Long): RepositoryResult<StateFlow<List<Color>>> {
    return withContext(_ioDispatcher) {
      // Per-language flag and loader: each language id is fetched on its first read.
      if (!_cache.isColorsLoaded(languageId)) {
        loadColorsToCache(languageId)
      }

      if (_cache.isColorsLoaded(languageId)) {
        return@withContext RepositoryResult.Success(_cache.getColors(languageId))
      } else {
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun getColor(colorId: Long): RepositoryResult<StateFlow<Color?>> {
    return withContext(_ioDispatcher) {
      // Shares the language-free list's flag, so a load for the list also serves this lookup.
      if (!_cache.isColorsLoaded()) {
        loadColorsToCache()
      }

      if (_cache.isColorsLoaded()) {
        return@withContext RepositoryResult.Success(_cache.getColor(colorId))
      } else {
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun getColor(
    colorId: Long,
    languageId: Long
  ): RepositoryResult<StateFlow<Color?>> {
    return withContext(_ioDispatcher) {
      // Per-language single read, sharing the flag with getColors(languageId).
      if (!_cache.isColorsLoaded(languageId)) {
        loadColorsToCache(languageId)
      }

      if (_cache.isColorsLoaded(languageId)) {
        return@withContext RepositoryResult.Success(_cache.getColor(colorId, languageId))
      } else {
        val repositoryError = Repository.Error.LOADING_MODEL_ERROR
        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(repositoryError)
      }
    }
  }

  override suspend fun savePanels(panels: List<Panel>): RepositoryResult<Boolean> {
    return withContext(_ioDispatcher) {
      _cache.savePanels(panels)
      // Language-free save: each panel is mapped with -1L and no translation rows are written.
      val list = panels.map {
        it.asDataModel(-1L)
      }
      val result = _dataSource.upsertPanels(list)
      // if/else-if takes the place of when here. Success continues to Success(true); an Error
      // returns the mapped error.
      if (result is DataResult.Success) {
        Log.i("DebugData", "savePanels() - panels -> ${result.data}")

      } else if (result is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(result.error)
      }
      RepositoryResult.Success(true)
    }
  }

  override suspend fun savePanels(panels: List<Panel>, languageId: Long): RepositoryResult<Boolean> {
    return withContext(_ioDispatcher) {
      // The per-language cache overload receives the panels before any data-source call.
      _cache.savePanels(panels, languageId)
      val dataPanels = panels.map {
        it.asDataModel(languageId)
      }
      // first() requires every panel to map to at least one translation; only that translation,
      // built for languageId, is upserted.
      val dataPanelTranslationModels = dataPanels.map {
        it.translations.first()
      }
      // Panels are upserted before their translations. A translation failure leaves the panel rows
      // written and the cache already updated.
      val result = _dataSource.upsertPanels(dataPanels)
      if (result is DataResult.Success) {
        Log.i("DebugData", "savePanels() - panels -> ${result.data}")

      } else if (result is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(result.error)
      }

      val translationsResult = _dataSource.upsertPanelTranslations(dataPanelTranslationModels)
      if (translationsResult is DataResult.Success) {
        Log.i("DebugData", "savePanels() - panel translations -> ${translationsResult.data}")

      } else if (translationsResult is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(translationsResult.error)
      }

      RepositoryResult.Success(true)
    }
  }

  override suspend fun savePanel(panel: Panel): RepositoryResult<Boolean> {
    return withContext(_ioDispatcher) {
      _cache.savePanel(panel)
      // Single language-free save: -1L and no translation row.
      val dataPanel = panel.asDataModel(-1L)

      val result = _dataSource.upsertPanel(dataPanel)
      if (result is DataResult.Success) {
        Log.i("DebugData", "savePanel() - panel -> ${result.data}")

      } else if (result is DataResult.Error) {
        return@withContext getRepositoryErrorFromDataError(result.error)
      }
      RepositoryResult.Success(true)
    }
  }

    /**
     * Keeps the cache and the data source in step. Every operation runs on _ioDispatcher, returns the
     * first data-source error it meets through getRepositoryErrorFromDataError, and otherwise returns
     * Success(true).
     */
    // Panel save and delete operations run on the IO dispatcher, update the cache,
    // and then write to the data source.
    override suspend fun savePanel(panel: Panel, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        _cache.savePanel(panel, languageId)
        val panelDataModel = panel.asDataModel(languageId)
        // first() requires the panel to map to at least one translation.
        val panelTranslation = panelDataModel.translations.first()

        // The panel row is upserted first and its translation second; the first error returns.
        when (val upsertPanelResult = _dataSource.upsertPanel(panelDataModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "savePanel() - panel -> ${upsertPanelResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(upsertPanelResult.error)
            }
        }

        when (val upsertPanelTranslationResult = _dataSource.upsertPanelTranslation(panelTranslation)) {
            is DataResult.Success -> {
                Log.i("DebugData", "savePanel() - panel translations -> ${upsertPanelTranslationResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(upsertPanelTranslationResult.error)
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanels(panels: List<Panel>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // The cache is changed only when the language-free panel data is loaded. Otherwise the
        // next read reloads it from the data source.
        if (_cache.isPanelsLoaded()) {
            _cache.deletePanels(panels)
        }
        // Only base panel rows, built with -1L, are deleted; translations are not sent.
        val panelDataModels = panels.map { it.asDataModel(-1L) }

        when (val deletePanelsResult = _dataSource.deletePanels(panelDataModels)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanels() - panel -> ${deletePanelsResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(deletePanelsResult.error)
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanels(panels: List<Panel>, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        if (_cache.isPanelsLoaded(languageId)) {
            _cache.deletePanels(panels, languageId)
        }
        val panelDataModels = panels.map { it.asDataModel(languageId) }
        // Each panel contributes the translation built for languageId; first() throws if a panel
        // maps to none.
        val panelTranslations = panelDataModels.map { it.translations.first() }

        // All translations are deleted in one call before any panel is checked.
        when (val deletePanelTranslationsResult = _dataSource.deletePanelTranslations(panelTranslations)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanels() - panel translations -> ${deletePanelTranslationsResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(deletePanelTranslationsResult.error)
            }
        }

        // forEach is inline, so return@withContext inside it ends the whole method. A panel-delete
        // error leaves earlier panels deleted and skips the rest. Any Error from the lookup,
        // whatever its kind, deletes the base row.
        panelDataModels.forEach { panelDataModel ->
            when (_dataSource.getPanelWithTranslationsById(panelDataModel.id)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanels() - panel has other translations")
                }
                is DataResult.Error -> {
                    when (val deletePanelResult = _dataSource.deletePanel(panelDataModel)) {
                        is DataResult.Success -> {
                            Log.i("DebugData", "deletePanels() - panel -> ${deletePanelResult.data}")
                        }
                        is DataResult.Error -> {
                            return@withContext getRepositoryErrorFromDataError(deletePanelResult.error)
                        }
                    }
                }
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanel(panel: Panel): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        if (_cache.isPanelsLoaded()) {
            _cache.deletePanel(panel)
        }

        // Language-free single delete with -1L: only the base row is removed.
        val panelDataModel = panel.asDataModel(-1L)

        when (val deletePanelResult = _dataSource.deletePanel(panelDataModel)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanel() - panel -> ${deletePanelResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(deletePanelResult.error)
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanel(panel: Panel, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        if (_cache.isPanelsLoaded(languageId)) {
            _cache.deletePanel(panel, languageId)
        }

        val panelDataModel = panel.asDataModel(languageId)
        // first() requires the panel to map to at least one translation.
        val panelTranslation = panelDataModel.translations.first()

        when (val deletePanelTranslationResult = _dataSource.deletePanelTranslation(panelTranslation)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanel() - panel translation -> ${deletePanelTranslationResult.data}")
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(deletePanelTranslationResult.error)
            }
        }

        // Success of the lookup keeps the panel, and any Error deletes its base row.
        when (_dataSource.getPanelWithTranslationsById(panelDataModel.id)) {
            is DataResult.Success -> {
                Log.i("DebugData", "deletePanel() - panel has other translations")
            }
            is DataResult.Error -> {
                when (val deletePanelResult = _dataSource.deletePanel(panelDataModel)) {
                    is DataResult.Success -> {
                        Log.i("DebugData", "deletePanel() - panel -> ${deletePanelResult.data}")
                    }
                    is DataResult.Error -> {
                        return@withContext getRepositoryErrorFromDataError(deletePanelResult.error)
                    }
                }
            }
        }

        return@withContext RepositoryResult.Success(true)
    }

    override suspend fun deletePanelById(panelId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        if (_cache.isPanelsLoaded()) _cache.deletePanelById(panelId)
        // apply makes the DataResult the receiver, so when(this) smart-casts it and data or error
        // are read from it directly. return@withContext inside apply leaves the whole block.
        _dataSource.deletePanelById(panelId).apply {
            when (this) {
                is DataResult.Success -> Log.i("DebugData", "deletePanelById() - panel -> $data")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(error)
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun deletePanelById(panelId: Long, languageId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        if (_cache.isPanelsLoaded(languageId)) _cache.deletePanelById(panelId, languageId)
        // The translation keyed by panelId and languageId is removed first, so the lookup below
        // sees the state without it.
        _dataSource.deletePanelTranslationByPanelIdAndLanguageId(panelId, languageId).apply {
            when (this) {
                is DataResult.Success -> Log.i("DebugData", "deletePanelById() - panel translation -> $data")
                is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(error)
            }
        }

        // The panel itself is deleted only when no other translation of it remains
        _dataSource.getPanelWithTranslationsById(panelId).apply {
            when (this) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelById() - panel has other translations")
                    // Returning here gives the same Success(true) as falling through.
                    return@withContext RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    _dataSource.deletePanelById(panelId).apply {
                        when (this) {
                            is DataResult.Success -> Log.i(
                                "DebugData",
                                "deletePanelById() - panel -> $data"
                            )
                            is DataResult.Error -> return@withContext getRepositoryErrorFromDataError(
                                error
                            )
                        }
                    }
                }
            }
        }

        RepositoryResult.Success(true)
    }

    override suspend fun getPanels(): RepositoryResult<StateFlow<List<Panel>>>  = withContext(_ioDispatcher)  {
        // The language-free panel load also fills panel locations, centuries, styles, colors and
        // related panels, all under the one isPanelsLoaded() flag.
        if (!_cache.isPanelsLoaded()) {
            loadPanelsToCache()
        }

        if (_cache.isPanelsLoaded()){
            RepositoryResult.Success(_cache.getPanels())
        }
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getPanels(languageId: Long) : RepositoryResult<StateFlow<List<Panel>>>  {
        // This log runs before the switch to _ioDispatcher, on the caller's thread.
        Log.i("DebugData", "RepositoryImpl - getPanels() -- languageId: $languageId")

        return withContext(_ioDispatcher)  {

            if (!_cache.isPanelsLoaded(languageId)) {
                Log.i("DebugData", "RepositoryImpl - getPanels() -- panels cache isnt loaded")
                // loadPanelsToCache(languageId) first makes sure the language-free panel data is
                // loaded, then adds this language's translations. Its Boolean is only logged; the
                // flag check below decides the outcome.
                val loaded = loadPanelsToCache(languageId)
                Log.i("DebugData", "RepositoryImpl - getPanels() -- panels cache loaded: $loaded")
            }

            if (_cache.isPanelsLoaded(languageId)) {
                Log.i("DebugData", "RepositoryImpl - getPanels() -- panels cache loaded")
                RepositoryResult.Success(_cache.getPanels(languageId))
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getPanel(panelId: Long) : RepositoryResult<StateFlow<Panel?>> = withContext(_ioDispatcher)  {
        // A load started here also fills every panel-linked list, not only the panels.
        if (!_cache.isPanelsLoaded()) {
            loadPanelsToCache()
        }

        if (_cache.isPanelsLoaded())
            RepositoryResult.Success(_cache.getPanel(panelId))
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun getPanel(panelId: Long, languageId: Long): RepositoryResult<StateFlow<Panel?>> = withContext(_ioDispatcher)  {
        // The per-language loader may also run the full language-free load first if it is missing.
        if (!_cache.isPanelsLoaded(languageId)) {
            loadPanelsToCache(languageId)
        }

        if (_cache.isPanelsLoaded(languageId))
            RepositoryResult.Success(_cache.getPanel(panelId, languageId))
        else {
            Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        }
    }

    override suspend fun savePanelLocations(panelLocations: List<PanelLocation>): RepositoryResult<Boolean> = withContext(_ioDispatcher)  {
        _cache.savePanelLocations(panelLocations)

        val dataModel = panelLocations.map {
            it.asDataModel()
        }

        // Here the when itself is the returned value: Success maps to Success(true) and Error to
        // the mapped error, with no fall-through.
        return@withContext _dataSource.upsertPanelLocations(dataModel).let{
            when (it){
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelLocations() - panel locations -> ${it.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(it.error)
                }
            }
        }
    }

    // Panel location save, delete and lookup operations run on the I/O dispatcher and read from
    // the cache or the data source.
    //region SINGLETON


    //endregion SINGLETON

    //region ------------ REPOSITORY IMPLEMENTATION [PANEL LOCATION] -----------------------------------------------------------

    override suspend fun savePanelLocation(panelLocation: PanelLocation):
            RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // Cache first, then the data source. The when is the block's value, so each branch is
            // the result.
            _cache.savePanelLocation(panelLocation)

            when (val result = _dataSource.upsertPanelLocation(panelLocation.asDataModel())) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelLocation() - panel location -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }


    override suspend fun deletePanelLocations(panelLocations: List<PanelLocation>):
            RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {

            // Panel locations have no loaded flag of their own. They are loaded by
            // loadPanelsToCache(), so the panels flag gates this cache update.
            if (_cache.isPanelsLoaded())
                _cache.deletePanelLocations(panelLocations)

            // The Int count in Success is logged only; zero deleted rows still yields
            // Success(true).
            when (val result =
                _dataSource.deletePanelLocations(panelLocations.map { it.asDataModel() })) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deletePanelLocations() - panel locations -> ${result.data}"
                    )
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }


    override suspend fun deletePanelLocation(panelLocation: PanelLocation):
            RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {

            // Same panels-flag gate as the list delete.
            if (_cache.isPanelsLoaded())
                _cache.deletePanelLocation(panelLocation)

            when (val result = _dataSource.deletePanelLocation(panelLocation.asDataModel())) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelLocation() - panel location -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }

    override suspend fun deletePanelLocationById(panelLocationId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {

            // Same panels-flag gate; the delete goes to the data source by id.
            if (_cache.isPanelsLoaded())
                _cache.deletePanelLocationById(panelLocationId)

            when (val result = _dataSource.deletePanelLocationById(panelLocationId)) {
                is DataResult.Success -> {
                    Log.i(
                        "DebugData",
                        "deletePanelLocationById() - panel location -> ${result.data}"
                    )
                    RepositoryResult.Success(true)
                }
                is DataResult.Error ->
                    getRepositoryErrorFromDataError(result.error)
            }

        }

    override suspend fun getPanelLocations(): RepositoryResult<StateFlow<List<PanelLocation>>> =
        withContext(_ioDispatcher) {

            //--- CACHE ---
            if (!_cache.isPanelsLoaded())
                // Loads the whole panel set, with every panel-linked list, even when only
                // locations are wanted. Without braces, the if covers only the load call.
                loadPanelsToCache()

            if (_cache.isPanelsLoaded())
                return@withContext RepositoryResult.Success(_cache.getPanelLocations())

            Log.i(
                "DebugData",
                "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
            )
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

        }

    override suspend fun getPanelLocationsByPanelId(panelId: Long): RepositoryResult<StateFlow<List<PanelLocation>>> =
        withContext(_ioDispatcher) {

            //--- CACHE ---
            if (!_cache.isPanelsLoaded())
                loadPanelsToCache()

            if (_cache.isPanelsLoaded())
                // The cache filters by panel id; an unknown panel id is passed through, and what
                // the flow holds is left to the cache.
                return@withContext RepositoryResult.Success(_cache.getPanelLocationsByPanelId(panelId))

            Log.i(
                "DebugData",
                "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
            )
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

        }

    override suspend fun getPanelLocation(panelLocationId: Long): RepositoryResult<StateFlow<PanelLocation?>> =
        withContext(_ioDispatcher) {

            //--- CACHE ---
            if (!_cache.isPanelsLoaded())
                // Same full panel load as the other panel-linked reads.
                loadPanelsToCache()

            if (_cache.isPanelsLoaded())
                return@withContext RepositoryResult.Success(_cache.getPanelLocation(panelLocationId))

            Log.i(
                "DebugData",
                "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
            )
            return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

        }

//endregion ------------ REPOSITORY IMPLEMENTATION [PANEL LOCATION] -----------------------------------------------------------

    override suspend fun savePanelCenturies(panelCenturies: List<PanelCentury>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo agregarmos al cache
        _cache.savePanelCenturies(panelCenturies)

        // Luego lo agregarmos al data source
        val dataPanelCenturies = panelCenturies.map{ panelCentury -> panelCentury.asDataModel() }
        // Each branch returns directly, so nothing follows the when. The List of upserted ids in
        // Success is logged only.
        when (val result = _dataSource.upsertPanelCenturies(dataPanelCenturies)) {
            is DataResult.Success -> {
                val upsertedIds = result.data
                Log.i("DebugData", "savePanelCenturies() - panel centuries -> $upsertedIds")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun savePanelCentury(panelCentury: PanelCentury): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo agregarmos al cache
        _cache.savePanelCentury(panelCentury)

        // Luego lo agregarmos al data source
        val dataPanelCentury = panelCentury.asDataModel()
        // Single upsert; the returned id is logged only, and the cache has already been written.
        when (val result = _dataSource.upsertPanelCentury(dataPanelCentury)) {
            is DataResult.Success -> {
                val panelCenturyId = result.data
                Log.i("DebugData", "savePanelCentury() - panel century -> $panelCenturyId")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo borramos de cache
        if (_cache.isPanelsLoaded()) {
            // Gated on the panels flag, since panel centuries are loaded only as part of the panel
            // load.
            _cache.deletePanelCenturies(panelCenturies)
        }

        // Luego lo borramos del data source
        val dataPanelCenturies: List<PanelCenturyDataModel> = panelCenturies.map{ panelCentury -> panelCentury.asDataModel() }
        // The deleted count is logged only; zero still counts as success.
        when (val result = _dataSource.deletePanelCenturies(dataPanelCenturies)) {
            is DataResult.Success -> {
                val numDeleted = result.data
                Log.i("DebugData", "deletePanelCenturies() - panel centuries -> $numDeleted")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deletePanelCentury(panelCentury: PanelCentury): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo borramos de cache
        if (_cache.isPanelsLoaded()) {
            _cache.deletePanelCentury(panelCentury)
        }

        // Luego lo borramos del data source
        val dataPanelCentury: PanelCenturyDataModel = panelCentury.asDataModel()
        // Same panels-flag gate for a single panel century.
        when (val result = _dataSource.deletePanelCentury(dataPanelCentury)) {
            is DataResult.Success -> {
                val numDeleted = result.data
                Log.i("DebugData", "deletePanelCentury() - panel century -> $numDeleted")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    override suspend fun deletePanelCenturyById(panelCenturyId: Long): RepositoryResult<Boolean> = withContext(_ioDispatcher) {

        // Lo borramos de cache
        if (_cache.isPanelsLoaded()) {
            // Deletes by id from the cache when loaded, then from the data source.
            _cache.deletePanelCenturyById(panelCenturyId)
        }

        when (val result = _dataSource.deletePanelCenturyById(panelCenturyId)) {
            is DataResult.Success -> {
                val numDeleted = result.data
                Log.i("DebugData", "deletePanelCenturyById() - panel century -> $numDeleted")
                return@withContext RepositoryResult.Success(true)
            }
            is DataResult.Error -> {
                return@withContext getRepositoryErrorFromDataError(result.error)
            }
        }

    }

    override suspend fun getPanelCenturies(): RepositoryResult<StateFlow<List<PanelCentury>>> = withContext(_ioDispatcher) {

        // Panel centuries are filled by the language-free panel load, so the panels flag and
        // loader serve this read.
        if (!_cache.isPanelsLoaded()) {
            // Inicializar panelCenturies en el _cache si no fue inicializada
            loadPanelsToCache()
        }

        if (_cache.isPanelsLoaded()) {

            val panelCenturies: StateFlow<List<PanelCentury>> = _cache.getPanelCenturies()
            return@withContext RepositoryResult.Success(panelCenturies)
        }

        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

    }

    override suspend fun getPanelCenturiesByPanelId(panelId: Long): RepositoryResult<StateFlow<List<PanelCentury>>> = withContext(_ioDispatcher) {

        if (!_cache.isPanelsLoaded()) {
            // Inicializar panelCenturies en el _cache si no fue inicializada
            loadPanelsToCache()
        }

        if (_cache.isPanelsLoaded()) {

            // The cache filters by panel id; the full panel load has already filled the list it
            // filters.
            val panelCenturies: StateFlow<List<PanelCentury>> = _cache.getPanelCenturiesByPanelId(panelId)
            return@withContext RepositoryResult.Success(panelCenturies)
        }

        Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
        return@withContext RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)

    }

    // Reads and writes panel centuries and panel styles, running each call on the IO dispatcher
    // and mapping data source results to repository results.
    override suspend fun getPanelStyles(): RepositoryResult<StateFlow<List<PanelStyle>>> =
        withContext(_ioDispatcher) {
            // Panel styles come from the language-free panel load and share its flag.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelStyles())
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun getPanelCentury(panelCenturyId: Long): RepositoryResult<StateFlow<PanelCentury?>> =
        withContext(_ioDispatcher) {
            // Same panels flag and loader for a single panel century.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelCentury(panelCenturyId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun savePanelStyles(panelStyles: List<PanelStyle>): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            _cache.savePanelStyles(panelStyles)
            // The declared type fixes the result as DataResult<List<Long>>. As an expression
            // without else, this when compiles only because Success and Error cover every
            // DataResult.
            when (val result: DataResult<List<Long>> = _dataSource.upsertPanelStyles(
                panelStyles = panelStyles.map { panelStyle: PanelStyle ->
                    panelStyle.asDataModel()
                }
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelStyles() - panel styles -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun savePanelStyle(panelStyle: PanelStyle): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            _cache.savePanelStyle(panelStyle)
            // Single panel style: the cache is written first, and the returned id is logged only.
            when (val result: DataResult<Long> = _dataSource.upsertPanelStyle(
                panelStyle = panelStyle.asDataModel()
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelStyle() - panel style -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // The cache is changed only when the panel set is loaded; the data-source delete
            // always runs.
            if (_cache.isPanelsLoaded()) _cache.deletePanelStyles(panelStyles)
            when (val result: DataResult<Int> = _dataSource.deletePanelStyles(
                panelStyles = panelStyles.map { panelStyle ->
                    panelStyle.asDataModel()
                }
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelStyles() - panel styles -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun deletePanelStyle(panelStyle: PanelStyle): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            if (_cache.isPanelsLoaded()) _cache.deletePanelStyle(panelStyle)
            // The count in Success is logged only; zero still yields Success(true).
            when (val result: DataResult<Int> = _dataSource.deletePanelStyle(
                panelStyle = panelStyle.asDataModel()
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelStyle() - panel style -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun deletePanelStyleById(panelStyleId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // Deletes by id, passed as the named argument id.
            if (_cache.isPanelsLoaded()) _cache.deletePanelStyleById(panelStyleId)
            when (val result: DataResult<Int> = _dataSource.deletePanelStyleById(
                id = panelStyleId
            )) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelStyleById() - panel style -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }

    override suspend fun getPanelStylesByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<PanelStyle>>> {
        return withContext(_ioDispatcher) {
            // Loads the whole panel set if needed, then filters panel styles by panel id in the
            // cache.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelStylesByPanelId(panelId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun getPanelStyle(panelStyleId: Long): RepositoryResult<StateFlow<PanelStyle?>> {
        return withContext(_ioDispatcher) {
            // Same panels flag and loader for one panel style.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getPanelStyle(panelStyleId))
            } else {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun savePanelColors(panelColors: List<PanelColor>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Panel colors reach the cache before the data source, so an upsert error leaves them
            // cached.
            _cache.savePanelColors(panelColors)
            val dataPanelColors = panelColors.map { panelColor ->
                panelColor.asDataModel()
            }

            when (val result = _dataSource.upsertPanelColors(dataPanelColors)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelColors() - panel colors -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun savePanelColor(panelColor: PanelColor): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Single panel color: the cache is written first, then the upsert.
            _cache.savePanelColor(panelColor)
            val dataPanelColor = panelColor.asDataModel()

            when (val result = _dataSource.upsertPanelColor(dataPanelColor)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "savePanelColor() - panel color -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun deletePanelColors(panelColors: List<PanelColor>): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Gated on the panels flag, because panel colors are loaded only with the panel set.
            if (_cache.isPanelsLoaded()) {
                _cache.deletePanelColors(panelColors)
            }

            val dataPanelColors = panelColors.map { panelColor ->
                panelColor.asDataModel()
            }
            when (val result = _dataSource.deletePanelColors(dataPanelColors)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelColors() - panel colors -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun deletePanelColor(panelColor: PanelColor): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Same panels-flag gate for a single panel color.
            if (_cache.isPanelsLoaded()) {
                _cache.deletePanelColor(panelColor)
            }

            val dataPanelColor = panelColor.asDataModel()
            when (val result = _dataSource.deletePanelColor(dataPanelColor)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelColor() - panel color -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun deletePanelColorById(panelColorId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Deletes by id from the cache when loaded, then from the data source.
            if (_cache.isPanelsLoaded()) {
                _cache.deletePanelColorById(panelColorId)
            }

            when (val result = _dataSource.deletePanelColorById(panelColorId)) {
                is DataResult.Success -> {
                    Log.i("DebugData", "deletePanelColorById() - panel color -> ${result.data}")
                    RepositoryResult.Success(true)
                }
                is DataResult.Error -> {
                    getRepositoryErrorFromDataError(result.error)
                }
            }
        }
    }

    override suspend fun getPanelColors():
            RepositoryResult<StateFlow<List<PanelColor>>> =
        withContext(_ioDispatcher) {
            // Panel colors share the panels flag and the language-free panel loader.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                return@withContext RepositoryResult.Success(_cache.getPanelColors())
            } else {
                // Log.i returns an Int; let ignores it and yields the Error, so the log and the
                // returned error come from one expression.
                return@withContext Log.i("DebugData",
                    "getRepositoryErrorFromDataError() - " +
                            "DataSource.Error.LOADING_MODEL_ERROR"
                ).let {
                    RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
                }
            }
        }

    override suspend fun getPanelColorsByPanelId(panelId: Long):
            RepositoryResult<StateFlow<List<PanelColor>>> =
        withContext(_ioDispatcher) {
            // Same full panel load, then the cache filters by panel id.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                return@withContext RepositoryResult.Success(
                    _cache.getPanelColorsByPanelId(panelId))
            } else {
                return@withContext Log.i("DebugData",
                    "getRepositoryErrorFromDataError() - " +
                            "DataSource.Error.LOADING_MODEL_ERROR"
                ).let {
                    RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
                }
            }
        }

    override suspend fun getPanelColor(panelColorId: Long):
            RepositoryResult<StateFlow<PanelColor?>> =
        withContext(_ioDispatcher) {
            // Same panels flag and loader for one panel color.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                return@withContext RepositoryResult.Success(_cache.getPanelColor(panelColorId))
            } else {
                return@withContext Log.i("DebugData",
                    "getRepositoryErrorFromDataError() - " +
                            "DataSource.Error.LOADING_MODEL_ERROR"
                ).let {
                    RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
                }
            }
        }

    override suspend fun saveRelatedPanels(relatedPanels: List<RelatedPanel>):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // Related panels reach the cache before the data source.
        _cache.saveRelatedPanels(relatedPanels)

        val dataModels = relatedPanels.map { entityId -> entityId.asDataModel() }

        // The Error branch is listed first; in an exhaustive when over the two result types,
        // branch order does not change the result.
        return@withContext when (val result = _dataSource.upsertRelatedPanels(dataModels)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                // let discards the Int from Log.i and makes Success(true) the branch value.
                Log.i(
                    "DebugData",
                    "saveRelatedPanels() - related panels -> ${result.data}"
                ).let {
                    RepositoryResult.Success(true)
                }
            }
        }
    }

    override suspend fun saveRelatedPanel(relatedPanel: RelatedPanel):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // Single related panel: cache first, then the upsert.
        _cache.saveRelatedPanel(relatedPanel)

        val dataModel = relatedPanel.asDataModel()

        return@withContext when (val result = _dataSource.upsertRelatedPanel(dataModel)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "saveRelatedPanel() - related panel -> ${result.data}"
                ).let {
                    RepositoryResult.Success(true)
                }
            }
        }
    }

    override suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // Related panels are loaded with the panel set, so the panels flag gates the cache update.
        if (_cache.isPanelsLoaded()) {
            _cache.deleteRelatedPanels(relatedPanels)
        }

        val dataModels = relatedPanels.map { entityId -> entityId.asDataModel() }

        return@withContext when (val result = _dataSource.deleteRelatedPanels(dataModels)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "deleteRelatedPanels() - related panels -> ${result.data}"
                ).let {
                    RepositoryResult.Success(true)
                }
            }
        }
    }

    override suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel):
            RepositoryResult<Boolean> = withContext(_ioDispatcher) {
        // Same panels-flag gate for a single related panel.
        if (_cache.isPanelsLoaded()) {
            _cache.deleteRelatedPanel(relatedPanel)
        }

        val dataModel = relatedPanel.asDataModel()

        return@withContext when (val result = _dataSource.deleteRelatedPanel(dataModel)) {
            is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            is DataResult.Success -> {
                Log.i(
                    "DebugData",
                    "deleteRelatedPanel() - related panel -> ${result.data}"
                ).let {
                    RepositoryResult.Success(true)
                }
            }
        }
    }

    /**
     * delete related panel by id
     * @param relatedPanelId Long
     */
    override suspend fun deleteRelatedPanelById(relatedPanelId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            if (_cache.isPanelsLoaded()) {
                // delete related panel cache
                _cache.deleteRelatedPanelById(relatedPanelId)
            }

            // delete related panel in the data source
            when (val result = _dataSource.deleteRelatedPanelById(relatedPanelId)) {
                is DataResult.Success -> {
                    // The returned data is read as a Number and converted to Int just for the log
                    // message.
                    val id = (result.data as Number).toInt()
                    Log.i("DebugData", "deleteRelatedPanelById() - related panel -> $id")
                    RepositoryResult.Success(true)
                }

                is DataResult.Error -> getRepositoryErrorFromDataError(result.error)
            }
        }
    }

    /**
     * get all related panels
     * @return RepositoryResult<StateFlow<List<RelatedPanel>>>
     */
    override suspend fun getRelatedPanels(): RepositoryResult<StateFlow<List<RelatedPanel>>> {
        return withContext(_ioDispatcher) {
            // Related panels share the panels flag and the language-free panel loader.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getRelatedPanels())
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * get all related panels by panel id
     * @param panelId Long - id of the panel to get related panels
     * @return RepositoryResult<StateFlow<List<RelatedPanel>>>
     */
    override suspend fun getRelatedPanelsByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<RelatedPanel>>> {
        return withContext(_ioDispatcher) {
            // Loads the full panel set if needed; the cache then filters related panels by panel
            // id.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getRelatedPanelsByPanelId(panelId))
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    /**
     * get related panel by id
     * @param relatedPanelId Long
     * @return RepositoryResult<StateFlow<RelatedPanel?>>
     */
    override suspend fun getRelatedPanel(
        relatedPanelId: Long
    ): RepositoryResult<StateFlow<RelatedPanel?>> {
        return withContext(_ioDispatcher) {
            // Same panels flag and loader for one related panel.
            if (!_cache.isPanelsLoaded()) {
                loadPanelsToCache()
            }
            if (_cache.isPanelsLoaded()) {
                RepositoryResult.Success(_cache.getRelatedPanel(relatedPanelId))
            } else {
                Log.i(
                    "DebugData",
                    "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR"
                )
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // LANGUAGES - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize languages
     */
    override suspend fun initializeLanguages(): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Unlike getLanguages, this always reloads. loadLanguagesToCache clears the cache
            // first, even when languages are already loaded, and the outcome is only Success(true)
            // or LOADING_MODEL_ERROR; the data-source error kind is not passed on.
            if (loadLanguagesToCache()) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // CENTURIES - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize centuries
     * @param languageId Long
     */
    override suspend fun initializeCenturies(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Always reloads the given language's centuries, clearing that language's cache first;
            // the language-free list is not loaded here.
            if (loadCenturiesToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // STYLES - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize styles
     * @param languageId Long
     */
    override suspend fun initializeStyles(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Always reloads styles for this language, whatever its flag says.
            if (loadStylesToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    // -------------------------------------------------------------------------
    // COLORS - initialization functions to load data in cache
    // -------------------------------------------------------------------------
    /**
     * initialize colors
     * @param languageId Long
     */
    override suspend fun initializeColors(languageId: Long): RepositoryResult<Boolean> {
        return withContext(_ioDispatcher) {
            // Always reloads colors for this language; failure is reported as LOADING_MODEL_ERROR.
            if (loadColorsToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }
    }

    override suspend fun initializePanels(languageId: Long): RepositoryResult<Boolean> =
        withContext(_ioDispatcher) {
            // Runs the per-language panel loader, which also loads the language-free panel set
            // first when its flag is false.
            return@withContext if (loadPanelsToCache(languageId)) {
                RepositoryResult.Success(true)
            } else {
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
        }

    override suspend fun loadLatestUpdateTime(): RepositoryResult<String> =
        withContext(_ioDispatcher) {
            // Goes straight to the data source with no cache involved; the String is passed
            // through unchanged.
            return@withContext when (val remoteResult = _dataSource.loadLatestUpdateTime()) {
                is DataResult.Error -> getRepositoryErrorFromDataError(remoteResult.error)
                is DataResult.Success -> RepositoryResult.Success(remoteResult.data)
            }
        }

    override suspend fun loadPanels(
        languageId: Long,
        languageCode: String
    ): RepositoryResult<List<RemotePanel>> {
        return withContext(_ioDispatcher) {
            val dataResult = _dataSource.loadPanels(languageId, languageCode)

            // Each remote panel is mapped to a domain RemotePanel. The list is returned as it is
            // and not written to the cache.
            return@withContext when (dataResult) {
                is DataResult.Success -> RepositoryResult.Success(data = dataResult.data.map { remotePanelData ->
                    remotePanelData.asDomainModel(
                    )
                })

                is DataResult.Error -> getRepositoryErrorFromDataError(dataResult.error)
            }
        }
    }

    override suspend fun loadTiles(
        languageId: Long,
        languageCode: String
    ): RepositoryResult<List<RemoteTile>> {
        return withContext(_ioDispatcher) {
            val dataResult = _dataSource.loadTiles(languageId, languageCode)

            // Tiles are mapped to domain RemoteTile objects and returned without caching.
            return@withContext when (dataResult) {
                is DataResult.Success -> RepositoryResult.Success(data = dataResult.data.map { remoteTileData -> remoteTileData.asDomainModel() })
                is DataResult.Error -> getRepositoryErrorFromDataError(dataResult.error)
            }
        }
    }

    override suspend fun loadPanelImage(filename: String): RepositoryResult<InputStream?> =
        withContext(_ioDispatcher) {
            // The InputStream, which may be null, is handed to the caller unread; this method
            // neither reads nor closes it.
            return@withContext when (val remoteResult = _dataSource.loadPanelImage(filename)) {
                is DataResult.Error -> getRepositoryErrorFromDataError(remoteResult.error)
                is DataResult.Success -> RepositoryResult.Success(remoteResult.data)
            }
        }

    override suspend fun loadTileImage(filename: String): RepositoryResult<InputStream?> =
        withContext(_ioDispatcher) {
            // Same pass-through as loadPanelImage, for tile files.
            return@withContext when (val remoteResult = _dataSource.loadTileImage(filename)) {
                is DataResult.Error -> getRepositoryErrorFromDataError(remoteResult.error)
                is DataResult.Success -> RepositoryResult.Success(remoteResult.data)
            }
        }

    /**
     * This will replace cached App Settings with values received from the data source
     * and set the app-settings-loaded flag to `true` if it gets those values.
     *
     * @return Returns `true` if successful and `false` if the data source returns an error or no data
     */
    private suspend fun loadAppSettingsToCache(): Boolean {
        // Clearing first means a failed load leaves the settings cleared rather than stale.
        _cache.clearAppSettingsCache()

        return when (val remoteResult = _dataSource.getAppSettings()) {
            is DataResult.Error -> false
            is DataResult.Success -> {
                val appSettingsData = remoteResult.data

                // A Success carrying null is treated like an Error: nothing is saved, the flag is
                // not set, and false is returned.
                if (appSettingsData != null) {
                    val appSettings = appSettingsData.asDomainModel()

                    _cache.saveAppSettings(appSettings)
                    _cache.setAppSettingsLoaded(true)

                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * This will replace cached Languages with values received from the data source
     * and set the languages-loaded flag to `true` if it gets those values.
     *
     * @return Returns `true` if successful and `false` if the data source returns an error
     */
    private suspend fun loadLanguagesToCache(): Boolean {
        // Clearing first means a failed fetch leaves no languages in the cache.
        _cache.clearLanguagesCache()

        // An empty list still counts as success and sets the flag, so an empty language table is
        // cached rather than fetched again on every read.
        return when (val remoteResult = _dataSource.getLanguages()) {
            is DataResult.Error -> false
            is DataResult.Success -> {
                val languages: List<Language> = remoteResult.data.map { it.asDomainModel() }

                _cache.saveLanguages(languages)
                _cache.setLanguagesLoaded(true)

                true
            }
        }
    }

    // Private helpers that load centuries, styles and colors from the data source and save them
    // into the cache, both without a language and for a given language id.
    private suspend fun loadCenturiesToCache() : Boolean {
        _cache.clearCenturiesCache()

        val getCenturiesResult = _dataSource.getCenturies()
        // Returning on Error lets the cast below assume Success. Its generic argument is not
        // checked at runtime, so the element type rests on what getCenturies returns.
        if (getCenturiesResult is DataResult.Error) return false

        // -1L is the language id given to every language-free domain mapping in these helpers.
        val centuries = (getCenturiesResult as DataResult.Success<List<com.zalnobex.data_source.model.Century>>).data.map { it ->
            it.asDomainModel(-1L)
        }
        _cache.saveCenturies(centuries)
        _cache.setCenturiesLoaded(true)
        return true
    }

    private suspend fun loadCenturiesToCache(languageId: Long) : Boolean {
        // Calls the per-language clear overload, then fetches centuries with translations for this
        // language id only.
        _cache.clearCenturiesCache(languageId)

        val getCenturiesResult =
            _dataSource.getCenturiesWithTranslationsByLanguageId(languageId)
        if (getCenturiesResult is DataResult.Error) return false

        // Each century is mapped with the requested languageId and saved through the per-language
        // cache overload.
        val centuries = (getCenturiesResult as DataResult.Success<List<com.zalnobex.data_source.model.Century>>).data.map { it ->
            it.asDomainModel(languageId)
        }
        _cache.saveCenturies(centuries, languageId)
        _cache.setCenturiesLoaded(true, languageId)
        return true
    }

    private suspend fun loadStylesToCache() : Boolean {
        _cache.clearStylesCache()

        // Same clear, fetch, map with -1L, save and set-flag sequence as the language-free century
        // loader.
        val getStylesResult = _dataSource.getStyles()
        if (getStylesResult is DataResult.Error) return false

        val styles = (getStylesResult as DataResult.Success<List<com.zalnobex.data_source.model.Style>>).data.map { it ->
            it.asDomainModel(-1L)
        }
        _cache.saveStyles(styles)
        _cache.setStylesLoaded(true)
        return true
    }

    private suspend fun loadStylesToCache(languageId: Long) : Boolean {
        _cache.clearStylesCache(languageId)

        // Fetches styles with translations for this language and sets only this language's flag on
        // success.
        val getStylesResult =
            _dataSource.getStylesWithTranslationsByLanguageId(languageId)
        if (getStylesResult is DataResult.Error) return false

        val styles = (getStylesResult as DataResult.Success<List<com.zalnobex.data_source.model.Style>>).data.map { it ->
            it.asDomainModel(languageId)
        }
        _cache.saveStyles(styles, languageId)
        _cache.setStylesLoaded(true, languageId)
        return true
    }

    private suspend fun loadColorsToCache() : Boolean {
        _cache.clearColorsCache()

        // Language-free color load: on Error it returns false with the cache already cleared and
        // the flag unset.
        val getColorsResult = _dataSource.getColors()
        if (getColorsResult is DataResult.Error) return false

        val colors = (getColorsResult as DataResult.Success<List<com.zalnobex.data_source.model.Color>>).data.map { it ->
            it.asDomainModel(-1L)
        }
        _cache.saveColors(colors)
        _cache.setColorsLoaded(true)
        return true
    }

    private suspend fun loadColorsToCache(languageId: Long) : Boolean {
        _cache.clearColorsCache(languageId)

        // Per-language color load; the flag is set for this languageId only after the save.
        val getColorsResult =
            _dataSource.getColorsWithTranslationsByLanguageId(languageId)
        if (getColorsResult is DataResult.Error) return false

        val colors = (getColorsResult as DataResult.Success<List<com.zalnobex.data_source.model.Color>>).data.map { it ->
            it.asDomainModel(languageId)
        }
        _cache.saveColors(colors, languageId)
        _cache.setColorsLoaded(true, languageId)
        return true
    }

    // ------------------------------------------------------------------------------------------ //
    // region Load data to cache ---------------------------------------------------------------- //
    // ------------------------------------------------------------------------------------------ //

    private suspend fun loadPanelsToCache(): Boolean {
        // Clears panel data, then loads six lists in fixed order (panels, locations, centuries,
        // styles, colors, related panels), saving each into the cache as it arrives. Any Error
        // returns false at once: lists saved before it stay in the cache, but
        // setPanelsLoaded(true) is never reached, so the next read calls this again and the clear
        // at the top removes them.
        _cache.clearPanelsCache()

        // Load Panels from data source
        var dataResult: DataResult<*> = _dataSource.getPanels()

        if (dataResult is DataResult.Error) {
            return false
        } else {
            // dataResult is declared as DataResult<*> so one variable can hold each differently
            // typed result; each Success is cast to the list type of the call that produced it.
            val successData = (dataResult as DataResult.Success<List<DataSourcePanel>>).data
            val panels = successData.map { it.asDomainModel(-1L) }
            _cache.savePanels(panels)
        }

        // Load PanelLocations from data source
        dataResult = _dataSource.getPanelLocations()

        if (dataResult is DataResult.Error) {
            return false
        } else {
            val successData = (dataResult as DataResult.Success<List<DataSourcePanelLocation>>).data
            val panelLocations = successData.map { it.asDomainModel() }
            _cache.savePanelLocations(panelLocations)
        }

        // Load PanelCenturies from data source
        dataResult = _dataSource.getPanelCenturies()

        if (dataResult is DataResult.Error) {
            return false
        } else {
            val successData = (dataResult as DataResult.Success<List<DataSourcePanelCentury>>).data
            val panelCenturies = successData.map { it.asDomainModel() }
            _cache.savePanelCenturies(panelCenturies)
        }

        // Load PanelStyles from data source
        dataResult = _dataSource.getPanelStyles()

        if (dataResult is DataResult.Error) {
            return false
        } else {
            val successData = (dataResult as DataResult.Success<List<DataSourcePanelStyle>>).data
            val panelStyles = successData.map { it.asDomainModel() }
            _cache.savePanelStyles(panelStyles)
        }

        // Load PanelColors from data source
        dataResult = _dataSource.getPanelColors()

        if (dataResult is DataResult.Error) {
            return false
        } else {
            val successData = (dataResult as DataResult.Success<List<DataSourcePanelColor>>).data
            val panelColors = successData.map { it.asDomainModel() }
            _cache.savePanelColors(panelColors)
        }

        // Load RelatedPanels from data source
        dataResult = _dataSource.getRelatedPanels()

        if (dataResult is DataResult.Error) {
            return false
        } else {
            val successData = (dataResult as DataResult.Success<List<DataSourceRelatedPanel>>).data
            val relatedPanels = successData.map { it.asDomainModel() }
            _cache.saveRelatedPanels(relatedPanels)
        }

        // Every subsequent load will only infuse translations
        _cache.setPanelsLoaded(true)

        // True only after all six lists have been fetched and saved and the flag has been set.
        return true
    }

    /**
     * Clears only this language's panels, then loads the language-free panel set if it is missing,
     * because the translations are added on top of it. Example: a first getPanels(2) with nothing
     * cached runs loadPanelsToCache() for all six lists, then fetches panels with translations for
     * language 2 and sets the flag for 2 only.
     */
    private suspend fun loadPanelsToCache(languageId: Long): Boolean {
        _cache.clearPanelsCache(languageId)

        // A failed language-free load ends here with false, before any per-language fetch.
        if (!_cache.isPanelsLoaded()) {
            if (!loadPanelsToCache())
                return false
        }

        // Load Panels with specified language from data source
        val dataResult = _dataSource.getPanelsWithTranslationsByLanguageId(languageId)

        if (dataResult is DataResult.Error) {
            return false
        } else {
            val successData = (dataResult as DataResult.Success<List<DataSourcePanel>>).data
            val panels = successData.map { it.asDomainModel(languageId) }
            _cache.savePanels(panels, languageId)
        }

        // The per-language flag is set only after the translated panels are saved.
        _cache.setPanelsLoaded(true, languageId)

        return true
    }

    // endregion --------------------------------------------------------------------------------- //

    // Maps a data source error to the matching repository error
    private fun getRepositoryErrorFromDataError(error: DataSource.Error): RepositoryResult.Error {
        // Each listed DataSource.Error maps to the Repository.Error with the same name and is
        // logged on the way. Example: NETWORK_CONNECTION_ERROR from any data-source call reaches
        // the caller as RepositoryResult.Error(NETWORK_CONNECTION_ERROR).
        return when (error) {
            DataSource.Error.EMPTY_DATA_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.EMPTY_DATA_ERROR")
                RepositoryResult.Error(Repository.Error.EMPTY_DATA_ERROR)
            }
            DataSource.Error.BAD_REQUEST_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.BAD_REQUEST_ERROR")
                RepositoryResult.Error(Repository.Error.BAD_REQUEST_ERROR)
            }
            DataSource.Error.WRONG_PARAMETER_SPECIFICATION_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.WRONG_PARAMETER_SPECIFICATION_ERROR")
                RepositoryResult.Error(Repository.Error.WRONG_PARAMETER_SPECIFICATION_ERROR)
            }
            DataSource.Error.NETWORK_CONNECTION_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.NETWORK_CONNECTION_ERROR")
                RepositoryResult.Error(Repository.Error.NETWORK_CONNECTION_ERROR)
            }
            DataSource.Error.PARSE_DATA_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.PARSE_DATA_ERROR")
                RepositoryResult.Error(Repository.Error.PARSE_DATA_ERROR)
            }
            DataSource.Error.UNKNOWN_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.UNKNOWN_ERROR")
                RepositoryResult.Error(Repository.Error.UNKNOWN_ERROR)
            }
            DataSource.Error.CREATING_MODEL_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.CREATING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.CREATING_MODEL_ERROR)
            }
            DataSource.Error.UPDATING_MODEL_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.UPDATING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.UPDATING_MODEL_ERROR)
            }
            DataSource.Error.CREATING_OR_UPDATING_MODEL_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.CREATING_OR_UPDATING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.CREATING_OR_UPDATING_MODEL_ERROR)
            }
            DataSource.Error.DELETING_MODEL_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.DELETING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.DELETING_MODEL_ERROR)
            }
            DataSource.Error.LOADING_MODEL_ERROR -> {
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.LOADING_MODEL_ERROR")
                RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
            }
            else -> {
                // Any value not listed above is reported as UNKNOWN_ERROR, with the same log text
                // as the explicit UNKNOWN_ERROR case.
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.UNKNOWN_ERROR")
                RepositoryResult.Error(Repository.Error.UNKNOWN_ERROR)
            }
        }
    }
}
