/*
 * Gives coroutine callers one DataSource object that fronts three stores: a local database source,
 * an app-settings store and a remote source. Nearly every operation has the same shape. It
 * switches to the IO dispatcher with withContext, turns data models into local models with
 * asLocalModel, and calls the matching local or remote method. It then turns the LocalResult or
 * RemoteResult into a DataResult, passing error enums through one of two enum-to-enum mapping
 * functions at the bottom of the class. Reads that join an entity with its translations rebuild
 * each data model and then append the converted translations; the single-item variants keep the
 * first joined entry or report LOADING_MODEL_ERROR when nothing came back. Callers get the shared
 * instance from getInstance, which builds it once under a lock.
 */
package com.zalnobex.data_source

import android.content.Context
import com.zalnobex.data_source.data_store.ApplicationDataSettings
import com.zalnobex.data_source.data_store.ApplicationDataSettingsImpl
import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalDataSourceImpl
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.local.model.PanelStyle as PanelStyleLocal
import com.zalnobex.data_source.local.model.RelatedPanel as RelatedPanelLocal
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.AppSettings
import com.zalnobex.data_source.model.Century
import com.zalnobex.data_source.model.CenturyTranslation
import com.zalnobex.data_source.model.Color
import com.zalnobex.data_source.model.ColorTranslation
import com.zalnobex.data_source.model.Language
import com.zalnobex.data_source.model.Panel
import com.zalnobex.data_source.model.PanelCentury
import com.zalnobex.data_source.model.PanelColor
import com.zalnobex.data_source.model.PanelLocation
import com.zalnobex.data_source.model.PanelStyle
import com.zalnobex.data_source.model.PanelTranslation
import com.zalnobex.data_source.model.RelatedPanel
import com.zalnobex.data_source.model.RemotePanel
import com.zalnobex.data_source.model.RemoteTile
import com.zalnobex.data_source.model.Style
import com.zalnobex.data_source.model.StyleTranslation
import com.zalnobex.data_source.remote.RemoteDataSource
import com.zalnobex.data_source.remote.RemoteDataSourceImpl
import com.zalnobex.data_source.remote.RemoteResult
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The suppression only silences a static-analysis rule about function count. A concrete class
 * implementing DataSource has to override every abstract operation, which is why so many overrides
 * sit here. Of the four collaborators fixed at construction, _localDataSource and
 * _applicationDataSettings are internal, so other code in the same module can read them;
 * _remoteDataSource and _ioDispatcher stay private.
 */
@Suppress("TooManyFunctions")
class DataSourceImpl private constructor(
    private val _remoteDataSource: RemoteDataSource,
    internal val _localDataSource: LocalDataSource,
    internal val _applicationDataSettings: ApplicationDataSettings,
    private val _ioDispatcher: CoroutineDispatcher
    ): DataSource {

    /**
     * Holds the one shared instance and the factory that builds it from the singleton accessors of
     * the remote, local and settings implementations plus Dispatchers.IO.
     */
    companion object {
        /**
         * Volatile makes a write to INSTANCE visible to other threads at once. In the code shown,
         * every read and write of it also happens inside synchronized on the companion, and that
         * lock already orders them.
         */
        @Volatile
        private var INSTANCE: DataSource? = null
        /**
         * Every call takes the companion's lock, even after the instance exists. The context and
         * appPackageName of the first call decide how the local and settings sources are built.
         * Later calls return that same object, and their arguments have no effect:
         * getInstance(ctx, "a") followed by getInstance(ctx, "b") yields the instance built for
         * "a" both times.
         */
        fun getInstance(context: Context, appPackageName: String) : DataSource =
            synchronized(this) {
                // The Elvis operator short-circuits when an instance already exists, so the three
                // getInstance calls on the implementations and the constructor run only on the
                // first successful call.
                INSTANCE ?: DataSourceImpl(
                    RemoteDataSourceImpl.getInstance(),
                    LocalDataSourceImpl.getInstance(context, appPackageName),
                    ApplicationDataSettingsImpl.getInstance(context, appPackageName),
                    Dispatchers.IO
                ).also {
                    // Assigning inside also, while the lock is still held, stops two racing first
                    // callers from each building an instance. also returns the new object
                    // unchanged, so it is also the value of synchronized and therefore of
                    // getInstance.
                    INSTANCE = it
                }
            }
    }

    /**
     * Runs saveAppSettingsWork on the IO dispatcher and returns its DataResult<Boolean> exactly as
     * produced; no LocalResult mapping happens in this method.
     */
    override suspend fun saveAppSettings(appSettings: AppSettings): DataResult<Boolean> = withContext(_ioDispatcher){
        return@withContext saveAppSettingsWork(appSettings)
    }

    /**
     * There is no error branch here. Whatever the settings store returns is converted with
     * asDataModel and wrapped in Success, so this method either returns Success or lets an
     * exception propagate; it cannot return DataResult.Error.
     */
    override suspend fun getAppSettings(): DataResult<AppSettings> = withContext(_ioDispatcher){
        DataResult.Success(data = _applicationDataSettings.getAppSettings().asDataModel())
    }

    /*
        LanguageEntity CRUD
    */
    override suspend fun insertLanguages(languages: List<Language>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        // Like the other language and century writes, this only moves the call onto _ioDispatcher
        // and hands back the helper's DataResult untouched. return@withContext names the lambda
        // whose value is produced; it behaves exactly like leaving the call as the last
        // expression.
        return@withContext insertLanguagesWork(languages)
    }

    /**
     * Single-language insert delegates to insertLanguageWork; the Long inside its DataResult is
     * returned without inspection.
     */
    override suspend fun insertLanguage(language: Language): DataResult<Long> = withContext(_ioDispatcher){
        return@withContext insertLanguageWork(language)
    }

    /**
     * Batch update delegates to updateLanguagesWork. The Int result is whatever that helper
     * reports and is not checked against the list size here.
     */
    override suspend fun updateLanguages(languages: List<Language>): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext updateLanguagesWork(languages)
    }

    override suspend fun updateLanguage(language: Language): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext updateLanguageWork(language)
    }

    /**
     * Upsert of a list goes through upsertLanguagesWork on the IO dispatcher; the returned
     * List<Long> is passed along as is.
     */
    override suspend fun upsertLanguages(languages: List<Language>): DataResult<List<Long>> = withContext(_ioDispatcher){
        return@withContext upsertLanguagesWork(languages)
    }

    override suspend fun upsertLanguage(language: Language): DataResult<Long> = withContext(_ioDispatcher) {
        return@withContext upsertLanguageWork(language)
    }

    /**
     * Batch delete delegates to deleteLanguagesWork; an empty input list is forwarded rather than
     * short-circuited here.
     */
    override suspend fun deleteLanguages(languages: List<Language>): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext deleteLanguagesWork(languages)
    }

    override suspend fun deleteLanguage(language: Language): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext deleteLanguageWork(language)
    }

    /**
     * Id-based delete calls the local source directly instead of a Work helper. Success carries
     * the local Int; an Error is translated by name, so for example
     * LocalError.DELETING_MODEL_ERROR becomes
     * DataResult.Error(DataSource.Error.DELETING_MODEL_ERROR).
     */
    override suspend fun deleteLanguageById(id: Long): DataResult<Int> = withContext(_ioDispatcher){
       return@withContext when (val result = _localDataSource.deleteLanguageById(id)){
            is LocalResult.Success -> {
                DataResult.Success(data = result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * The when needs no else, because Success and Error cover every LocalResult; the compiler
     * rejects an expression when that is not exhaustive.
     */
    override suspend fun getLanguages(): DataResult<List<Language>> = withContext(_ioDispatcher){
        return@withContext when (val result = _localDataSource.getLanguages()){
            is LocalResult.Success -> {
                // Each local language is converted with asDataModel, and map keeps the local
                // order. An empty local list becomes Success with an empty list, not an error.
                DataResult.Success(data = result.data.map {
                    it.asDataModel()
                })
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * No emptiness or null check is done here. If the id has no row, the outcome is whatever
     * LocalResult getLanguageById chose to return.
     */
    override suspend fun getLanguageById(id: Long): DataResult<Language> = withContext(_ioDispatcher){
        return@withContext when (val result = _localDataSource.getLanguageById(id)){
            is LocalResult.Success -> {
                DataResult.Success(data = result.data.asDataModel())
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * The code string is forwarded unchanged, so any case or whitespace handling is up to the
     * local query.
     */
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


    /**
     * Century writes mirror the language writes: each one delegates to its *Work helper inside the
     * IO context and returns that helper's DataResult directly.
     */
    override suspend fun insertCenturies(centuries: List<Century>): DataResult<List<Long>>  = withContext(_ioDispatcher){
        return@withContext insertCenturiesWork(centuries)
    }

    override suspend fun insertCentury(century: Century): DataResult<Long> = withContext(_ioDispatcher){
        return@withContext insertCenturyWork(century)
    }

    /**
     * Batch century update via updateCenturiesWork; the Int it reports is returned without
     * comparison to the list length.
     */
    override suspend fun updateCenturies(centuries: List<Century>): DataResult<Int>  = withContext(_ioDispatcher){
        return@withContext updateCenturiesWork(centuries)
    }

    override suspend fun updateCentury(century: Century): DataResult<Int> = withContext(_ioDispatcher){
        return@withContext updateCenturyWork(century)
    }

    /**
     * Upserts a list through upsertCenturiesWork; the ids come back in whatever shape that helper
     * returns.
     */
    override suspend fun upsertCenturies(centuries: List<Century>): DataResult<List<Long>> = withContext(_ioDispatcher){
        return@withContext upsertCenturiesWork(centuries)
    }

    override suspend fun upsertCentury(century: Century): DataResult<Long> = withContext(_ioDispatcher) {
        return@withContext upsertCenturyWork(century)
    }

    /**
     * Deletes the given centuries through deleteCenturiesWork on the IO dispatcher.
     */
    override suspend fun deleteCenturies(centuries: List<Century>): DataResult<Int>  = withContext(_ioDispatcher){
        return@withContext deleteCenturiesWork(centuries)
    }

    override suspend fun deleteCentury(century: Century): DataResult<Int>  = withContext(_ioDispatcher){
        return@withContext deleteCenturyWork(century)
    }

    /**
     * Here return@withContext sits inside each branch rather than in front of when. The result is
     * the same, because both branches leave the lambda with their value.
     */
    override suspend fun deleteCenturyById(id: Long): DataResult<Int>  = withContext(_ioDispatcher){
        when (val result = _localDataSource.deleteCenturyById(id)){
            is LocalResult.Success -> {
                // The Int from the local delete is wrapped as it is, with no check that anything
                // was actually removed.
                return@withContext DataResult.Success(data = result.data)
            }
            is LocalResult.Error -> {
                return@withContext getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * Wraps LocalDataSource, moving every call onto _ioDispatcher and turning each LocalResult into a
     * DataResult, with local errors passed through getDataResultErrorFromLocalError.
     */
    // -- Centuries --

    override suspend fun getCenturies(): DataResult<List<Century>> = withContext(_ioDispatcher) {
        // A plain list read: each local century is mapped to its data model, and an empty local
        // list gives Success with an empty list.
        when (val result = _localDataSource.getCenturies()) {
            is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Single century by id. No emptiness handling exists here, so a missing id yields whatever the
     * local getCenturyById reports.
     */
    override suspend fun getCenturyById(id: Long): DataResult<Century> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturyById(id)) {
            is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Each joined entry is rebuilt in two steps: the century is converted first, then its
     * converted translations are appended to the model's translations collection. That collection
     * therefore has to be mutable on the data model.
     */
    override suspend fun getCenturiesWithTranslations(): DataResult<List<Century>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturiesWithTranslations()) {
            is LocalResult.Success -> {
                // Each entry destructures into the local century and its list of local
                // translations. The joined shape comes from the local source; only conversion
                // happens here.
                val centuries = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    // Translations are appended after whatever asDataModel put in the collection.
                    // The order of the local translation list is kept, because both map and addAll
                    // preserve it.
                    model.translations.addAll(translations.map { it.asDataModel() })
                    // addAll returns a Boolean, so this explicit last line is what makes map
                    // produce the century model instead of that Boolean.
                    model
                }
                DataResult.Success(centuries)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * languageId goes straight to the local query. Which translations are attached to each century
     * is decided there; this method only rebuilds the models in the same way as
     * getCenturiesWithTranslations.
     */
    override suspend fun getCenturiesWithTranslationsByLanguageId(languageId: Long): DataResult<List<Century>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturiesWithTranslationsByLanguageId(languageId)) {
            is LocalResult.Success -> {
                val centuries = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    model.translations.addAll(translations.map { it.asDataModel() })
                    model
                }
                DataResult.Success(centuries)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * The local call returns a list-shaped join even for one id, so the list is mapped like the
     * plural read and then narrowed to its first element.
     */
    override suspend fun getCenturyWithTranslationsById(id: Long): DataResult<Century> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturyWithTranslationsById(id)) {
            is LocalResult.Success -> {
                val century = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    model.translations.addAll(translations.map { it.asDataModel() })
                    model
                }
                // Picks the first rebuilt century. With one entry that century is returned; with
                // zero entries a synthetic LocalError.LOADING_MODEL_ERROR is mapped to
                // DataResult.Error(LOADING_MODEL_ERROR); with three entries the second and third
                // are dropped.
                if (century.isNotEmpty()) DataResult.Success(century[0]) else getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Same narrowing as getCenturyWithTranslationsById, but the local query is keyed by both
     * centuryId and languageId, so the single century comes back with only the translations that
     * query selected.
     */
    override suspend fun getCenturyWithTranslationByCenturyIdAndLanguageId(centuryId: Long, languageId: Long): DataResult<Century> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturyWithTranslationByCenturyIdAndLanguageId(centuryId, languageId)) {
            is LocalResult.Success -> {
                val century = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    model.translations.addAll(translations.map { it.asDataModel() })
                    model
                }
                // An empty join, for example an unknown centuryId, becomes
                // Error(LOADING_MODEL_ERROR) instead of an exception from indexing an empty list.
                if (century.isNotEmpty()) DataResult.Success(century[0]) else getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    // -- Century Translations --

    override suspend fun insertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        // Each century translation is turned into its local model before the call. The conversion
        // runs inside withContext, so it also runs on the IO dispatcher.
        when (val result = _localDataSource.insertCenturyTranslations(centuryTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Single translation insert; the Long from the local source is wrapped in Success unchanged.
     */
    override suspend fun insertCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Long> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.insertCenturyTranslation(centuryTranslation.asLocalModel())) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Converts the list and forwards it to updateCenturyTranslations; the local Int is returned
     * without interpretation.
     */
    override suspend fun updateCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateCenturyTranslations(centuryTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Updates one translation after converting it to its local model.
     */
    override suspend fun updateCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateCenturyTranslation(centuryTranslation.asLocalModel())) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Batch upsert; the returned List<Long> is exactly what the local upsert produced.
     */
    override suspend fun upsertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.upsertCenturyTranslations(centuryTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * Wraps LocalDataSource so that every call runs on the injected dispatcher, converts data models
     * to local models on the way in and local models to data models on the way out, and turns each
     * LocalResult into a DataResult. Errors are returned as values, never thrown.
     */
    override suspend fun upsertCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Long> {
        // A block body with an explicit return. It behaves the same as the expression-bodied
        // siblings. The extension call result.localError.getDataResultErrorFromLocalError() ends
        // up in the same mapping as the function form used elsewhere.
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.upsertCenturyTranslation(centuryTranslation.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Converts every translation, then deletes them in one local call. The trailing comma in the
     * argument list is only syntax.
     */
    override suspend fun deleteCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.deleteCenturyTranslations(
                    centuryTranslations.map { it.asLocalModel() },
                )
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Removes by century id in one local call. Nothing is converted on the way in, because only
     * the id crosses the boundary.
     */
    override suspend fun deleteCenturyTranslationsByCenturyId(centuryId: Long): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteCenturyTranslationsByCenturyId(centuryId)
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Deletes one translation identified by its converted local model; how the row is matched is
     * up to the local source.
     */
    override suspend fun deleteCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteCenturyTranslation(centuryTranslation.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Deletes the single translation keyed by both ids; arguments are passed positionally in the
     * same order as the local signature.
     */
    override suspend fun deleteCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.deleteCenturyTranslationByCenturyIdAndLanguageId(
                    centuryId,
                    languageId
                )
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Reads every century translation and converts each one; list order follows the local result.
     */
    override suspend fun getCenturyTranslations(): DataResult<List<CenturyTranslation>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.getCenturyTranslations()
            ) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Returns the translations of one century, each converted. A century with no translations
     * gives Success with an empty list.
     */
    override suspend fun getCenturyTranslationsByCenturyId(centuryId: Long): DataResult<List<CenturyTranslation>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.getCenturyTranslationsByCenturyId(centuryId)
            ) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Single translation lookup by the id pair. No emptiness check is done here, so a missing pair
     * is reported however the local source chooses.
     */
    override suspend fun getCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): DataResult<CenturyTranslation> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.getCenturyTranslationByCenturyIdAndLanguageId(
                    centuryId,
                    languageId
                )
            ) {
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Color writes start here and follow the same convert-call-map shape, written in block-body
     * form with an explicit return.
     */
    override suspend fun insertColors(colors: List<Color>): DataResult<List<Long>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.insertColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Single color insert; the local id is returned wrapped in Success.
     */
    override suspend fun insertColor(color: Color): DataResult<Long> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.insertColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Batch color update; the Int is passed through.
     */
    override suspend fun updateColors(colors: List<Color>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.updateColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Updates one color after converting it.
     */
    override suspend fun updateColor(color: Color): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.updateColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Batch color upsert returning the ids from the local layer.
     */
    override suspend fun upsertColors(colors: List<Color>): DataResult<List<Long>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.upsertColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Upserts one color; the Long comes straight from the local source.
     */
    override suspend fun upsertColor(color: Color): DataResult<Long> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.upsertColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Deletes the converted colors in one local call.
     */
    override suspend fun deleteColors(colors: List<Color>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Deletes one color matched by its converted model.
     */
    override suspend fun deleteColor(color: Color): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * Deletes by id; only the id crosses to the local source.
     */
    override suspend fun deleteColorById(id: Long): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteColorById(id)
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * The constructor is private, so this class cannot be built from outside with it. All reads and
     * writes go through the injected local source on the injected dispatcher.
     */
    // region Accept all colors data models from the local DB.
    override suspend fun getColors(): DataResult<List<Color>> =
        withContext(_ioDispatcher) {
            // Error is matched first here. Branch order does not change the result, because
            // Success and Error are distinct types.
            when (val localDataSourceResult = _localDataSource.getColors()) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    // Each local color is converted; an empty local list gives Success with an
                    // empty list.
                    val colorsList: List<Color> =
                        localDataSourceResult.data.map { it.asDataModel() }
                    DataResult.Success(colorsList)
                }
            }
        }

    // endregion

    // region Accept color's data model from the local DB.
    override suspend fun getColorById(id: Long): DataResult<Color> =
        withContext(_ioDispatcher) {
            // Named argument id = id only labels the parameter; the call is the same as passing id
            // positionally.
            when (val localDataSourceResult = _localDataSource.getColorById(id = id)) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> DataResult.Success(
                    localDataSourceResult.data.asDataModel()
                )
            }
        }

    // endregion

    // region Accept color's and translation's data model from the local DB(M-M relation).
    override suspend fun getColorsWithTranslations(): DataResult<List<Color>> =
        withContext(_ioDispatcher) {
            // Rebuilds every color with all of its translations. This is the same two-step build
            // as the century join, written with apply and also instead of an explicit local
            // variable.
            when (val localDataSourceResult = _localDataSource.getColorsWithTranslations()) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    // Each entry destructures into the local color and its local translation list.
                    val colorsWithTranslationsList: List<Color> =
                        localDataSourceResult.data.map { (localColor, localTranslationList) ->
                            localColor.asDataModel().apply {
                                // Inside apply, translations refers to the freshly converted
                                // color's own collection. apply returns that color, so no trailing
                                // line is needed, unlike the century version.
                                localTranslationList.map { localTranslation ->
                                    localTranslation.asDataModel()
                                }.also {
                                    // also hands the converted list to addAll. The Boolean that
                                    // addAll returns is discarded, because apply's result is the
                                    // color.
                                    translations.addAll(it)
                                }
                            }
                        }
                    DataResult.Success(colorsWithTranslationsList)
                }
            }
        }

    // endregion

    // region Accept color's data model with all translation's for current color
    // for specific language from the local DB.
    override suspend fun getColorsWithTranslationsByLanguageId(languageId: Long): DataResult<List<Color>> =
        withContext(_ioDispatcher) {
            // languageId is forwarded as a named argument; the local query decides which
            // translations each color carries.
            when (val localDataSourceResult = _localDataSource.getColorsWithTranslationsByLanguageId(
                languageId = languageId
            )) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    // Same rebuild as getColorsWithTranslations; only the source query differs.
                    val languageColorsList: List<Color> =
                        localDataSourceResult.data.map { (localColor, localTranslationList) ->
                            localColor.asDataModel().apply {
                                localTranslationList.map { localTranslation ->
                                    localTranslation.asDataModel()
                                }.also {
                                    translations.addAll(it)
                                }
                            }
                        }
                    DataResult.Success(languageColorsList)
                }
            }
        }

    // endregion

    // region Accept color's data model with all translation's for all languages
    // from the local DB.
    override suspend fun getColorWithTranslationsById(id: Long): DataResult<Color> =
        withContext(_ioDispatcher) {
            // Fetches the join for one color id as a list, rebuilds it, and then narrows it to the
            // first element.
            when (val localDataSourceResult = _localDataSource.getColorWithTranslationsById(
                id = id
            )) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    // Each entry becomes a color with its translations appended, using the same
                    // apply and also steps as the plural read.
                    localDataSourceResult.data.map { (localColor, localTranslationList) ->
                        localColor.asDataModel().apply {
                            localTranslationList.map { localTranslation ->
                                localTranslation.asDataModel()
                            }.also {
                                translations.addAll(it)
                            }
                        }
                    }.run {
                        // run makes the rebuilt list the receiver, so isNotEmpty and this[0] refer
                        // to it. One entry gives Success(color); zero entries give
                        // Error(LOADING_MODEL_ERROR); extra entries beyond the first are dropped.
                        if (isNotEmpty()) DataResult.Success(
                            this[0]
                        ) else getDataResultErrorFromLocalError(
                            LocalDataSource.LocalError.LOADING_MODEL_ERROR
                        )
                    }
                }
            }
        }

    // endregion

    // region Accept color's data model with specific translation for current language and color
    // from the local DB(M-M relation).
    override suspend fun getColorWithTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): DataResult<Color> =
        withContext(_ioDispatcher) {
            // Keyed by both colorId and languageId; the local query limits which translations come
            // back with the color.
            when (val localDataSourceResult = _localDataSource.getColorWithTranslationByColorIdAndLanguageId(
                colorId = colorId,
                languageId = languageId
            )) {
                is LocalResult.Error -> getDataResultErrorFromLocalError(localDataSourceResult.localError)
                is LocalResult.Success -> {
                    // The join is rebuilt in the same way as getColorWithTranslationsById.
                    localDataSourceResult.data.map { (localColor, localTranslationList) ->
                        localColor.asDataModel().apply {
                            localTranslationList.map { localTranslation ->
                                localTranslation.asDataModel()
                            }.also {
                                translations.addAll(it)
                            }
                        }
                    }.run {
                        // An empty result, for example when no row matches the pair, becomes
                        // Error(LOADING_MODEL_ERROR) instead of an index failure.
                        if (isNotEmpty()) DataResult.Success(
                            this[0]
                        ) else getDataResultErrorFromLocalError(
                            LocalDataSource.LocalError.LOADING_MODEL_ERROR
                        )
                    }
                }
            }
        }

    // endregion

    // region Insert data list with color_translations models to the local DB(M-M relation).
    override suspend fun insertColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // This local val shadows the private localDataSource property declared further down;
            // both refer to the same _localDataSource object.
            val localDataSource = _localDataSource
            // let passes the converted list in as localColorTranslationCollection, and the when
            // inside it becomes the method's result.
            colorTranslations.map { dataColorTranslation ->
                dataColorTranslation.asLocalModel()
            }.let { localColorTranslationCollection ->
                when (val localDataSourceResult = localDataSource.insertColorTranslations(
                    colorTranslations = localColorTranslationCollection
                )) {
                    is LocalResult.Success -> DataResult.Success(
                        localDataSourceResult.data
                    )
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Insert data color_translation model to the local DB(M-M relation).
    override suspend fun insertColorTranslation(colorTranslation: ColorTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
            // Same shadowing local as in insertColorTranslations.
            val localDataSource = _localDataSource
            // Converts the single translation, then inserts it; the Long is wrapped in Success.
            colorTranslation.asLocalModel().let { localColorTranslation ->
                when (val localDataSourceResult = localDataSource.insertColorTranslation(
                    colorTranslation = localColorTranslation
                )) {
                    is LocalResult.Success -> DataResult.Success(
                        localDataSourceResult.data
                    )

                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Update data list with color_translation models to the local DB(M-M relation).
    override suspend fun updateColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Batch update of color translations via the shadowing local reference; the Int comes
            // back unchanged.
            val localDataSource = _localDataSource
            // Conversion happens before the local call, so a failure inside asLocalModel would
            // surface before any write is attempted.
            colorTranslations.map { dataColorTranslation ->
                dataColorTranslation.asLocalModel()
            }.let { localColorTranslationCollection ->
                when (val localDataSourceResult = localDataSource.updateColorTranslations(
                    colorTranslations = localColorTranslationCollection
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Update data color_translation model to the local DB(M-M relation).
    override suspend fun updateColorTranslation(colorTranslation: ColorTranslation): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Updates one converted translation.
            val localDataSource = _localDataSource
            colorTranslation.asLocalModel().let { localColorTranslation ->
                when (val localDataSourceResult = localDataSource.updateColorTranslation(
                    colorTranslation = localColorTranslation
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Upsert data list with color_translation models to the local DB(M-M relation).
    override suspend fun upsertColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Batch upsert; the ids are returned as the local upsert produced them.
            val localDataSource = _localDataSource
            colorTranslations.map { dataColorTranslation ->
                dataColorTranslation.asLocalModel()
            }.let { localColorTranslationCollection ->
                when (val localDataSourceResult = localDataSource.upsertColorTranslations(
                    colorTranslations = localColorTranslationCollection
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    // region Upsert data color_translation model to the local DB(M-M relation).
    override suspend fun upsertColorTranslation(colorTranslation: ColorTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
            // Single upsert of a converted color translation.
            val localDataSource = _localDataSource
            colorTranslation.asLocalModel().let { localColorTranslation ->
                when (val localDataSourceResult = localDataSource.upsertColorTranslation(
                    colorTranslation = localColorTranslation
                )) {
                    is LocalResult.Success -> DataResult.Success(localDataSourceResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(
                        localDataSourceResult.localError
                    )
                }
            }
        }

    // endregion

    /**
     * Is responsible for performing CRUD operations on the data layer.
     */
    /**
     * Delete one or more color translations.
     */
    override suspend fun deleteColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int> {
        // Builds the converted list inline as the call argument; this still runs inside
        // withContext, so the mapping also happens on the IO dispatcher.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteColorTranslations(colorTranslations.map { colorTranslation ->

                colorTranslation.asLocalModel()
            })

            // when is the last expression of the lambda, so its value becomes the withContext
            // result without any return label.
            when (result) {

                is LocalResult.Success -> {

                    // The Int from the local delete is passed through.
                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete all color translations for the color corresponding to the specified color ID.
     */
    override suspend fun deleteColorTranslationsByColorId(colorId: Long): DataResult<Int> {
        // Deletes every translation of one color by id. No conversion is needed, because only the
        // id is sent.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteColorTranslationsByColorId(colorId = colorId)

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete a color translation.
     */
    override suspend fun deleteColorTranslation(colorTranslation: ColorTranslation): DataResult<Int> {
        // Deletes one translation matched through its converted local model.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteColorTranslation(colorTranslation.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete the color translation for a color with the specified color ID and a language with the specified language ID.
     */
    override suspend fun deleteColorTranslationByColorIdAndLanguageId(
            colorId: Long,
            languageId: Long
    ): DataResult<Int> {
        // Deletes the translation that pairs colorId with languageId; named arguments keep the two
        // Long ids from being swapped by position.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteColorTranslationByColorIdAndLanguageId(
                    colorId = colorId,
                    languageId = languageId
            )

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Get all color translations.
     */
    override suspend fun getColorTranslations(): DataResult<List<ColorTranslation>> {
        // Lists every color translation, converted one by one.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.getColorTranslations()

            when (result) {

                is LocalResult.Success -> {

                    // map preserves local order; an empty local list becomes Success with an empty
                    // list.
                    DataResult.Success(data = result.data.map { colorTranslation ->

                        colorTranslation.asDataModel()
                    })

                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Get the color translations for the color corresponding to the specified color ID.
     */
    override suspend fun getColorTranslationsByColorId(colorId: Long): DataResult<List<ColorTranslation>> {
        // Translations of one color, each converted; a color without translations gives an empty
        // list.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.getColorTranslationsByColorId(colorId = colorId)

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data.map { colorTranslation ->

                        colorTranslation.asDataModel()
                    })
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Get the color translation for a color with the specified color ID and a language with the specified language ID.
     */
    override suspend fun getColorTranslationByColorIdAndLanguageId(
            colorId: Long,
            languageId: Long): DataResult<ColorTranslation> {
        // Single translation for the id pair; absence is reported however the local source
        // decides, since nothing is checked here.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.getColorTranslationByColorIdAndLanguageId(
                    colorId = colorId,
                    languageId = languageId
            )

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data.asDataModel())
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert one or more styles.
     */
    override suspend fun insertStyles(styles: List<Style>): DataResult<List<Long>> {
        // Style writes use the same assign-then-when form: the local result is stored in result
        // and matched afterwards.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.insertStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert a style.
     */
    override suspend fun insertStyle(style: Style): DataResult<Long> {
        // Single style insert; the Long id is wrapped in Success.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.insertStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Update one or more styles.
     */
    override suspend fun updateStyles(styles: List<Style>): DataResult<Int> {
        // Batch style update; the Int is passed through unchanged.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.updateStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Update a style.
     */
    override suspend fun updateStyle(style: Style): DataResult<Int> {
        // Updates one converted style.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.updateStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert or update one or more styles.
     */
    override suspend fun upsertStyles(styles: List<Style>): DataResult<List<Long>> {
        // Batch upsert of styles; the ids come from the local layer.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.upsertStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert or update a style.
     */
    override suspend fun upsertStyle(style: Style): DataResult<Long> {
        // Upserts one style and returns the local id.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.upsertStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete one or more styles.
     */
    override suspend fun deleteStyles(styles: List<Style>): DataResult<Int> {
        // Deletes the converted styles in one call.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete a style.
     */
    override suspend fun deleteStyle(style: Style): DataResult<Int> {
        // Deletes one style matched by its converted model.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete the style corresponding to the specified style ID.
     */
    override suspend fun deleteStyleById(id: Long): DataResult<Int> {
        return withContext(_ioDispatcher) {
            // Delete by id; the named argument is only a label.
            val result = _localDataSource.deleteStyleById(id = id)

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    // Style reads and style translation writes, each run on the IO dispatcher.
    override suspend fun getStyles(): DataResult<List<Style>> = withContext(_ioDispatcher){
        // Despite its name, styles holds the LocalResult, not a list; the list is styles.data in
        // the Success branch.
        when(val styles = _localDataSource.getStyles()){
            is LocalResult.Success -> {
                // Converts each local style and keeps the local order; an empty local list gives
                // an empty Success.
                DataResult.Success(styles.data.map { it.asDataModel() })
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(styles.localError)
            }
        }
    }

    /**
     * Single style by id; no emptiness check is made here.
     */
    override suspend fun getStyleById(id: Long): DataResult<Style> = withContext(_ioDispatcher){
        when(val style = _localDataSource.getStyleById(id)){
            is LocalResult.Success -> {
                DataResult.Success(style.data.asDataModel())
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(style.localError)
            }
        }
    }

    /**
     * Rebuilds each style with its translations, the same way as the century join, through an
     * explicit style variable.
     */
    override suspend fun getStylesWithTranslations(): DataResult<List<Style>> = withContext(_ioDispatcher){
        when(val stylesWithTranslations = _localDataSource.getStylesWithTranslations()){
            is LocalResult.Success -> {
                val list = stylesWithTranslations.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    // The converted translations are appended to the style's mutable translations
                    // collection after asDataModel has run.
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    // addAll returns a Boolean, so returning style explicitly is what makes map
                    // yield the style.
                    style
                }
                DataResult.Success(list)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(stylesWithTranslations.localError)
            }
        }
    }

    /**
     * The language filter lives in the local query; this method only rebuilds styles the same way
     * as the unfiltered read.
     */
    override suspend fun getStylesWithTranslationsByLanguageId(languageId: Long): DataResult<List<Style>> = withContext(_ioDispatcher){
        when(val stylesWithTranslations = _localDataSource.getStylesWithTranslationsByLanguageId(languageId)){
            is LocalResult.Success -> {
                val list = stylesWithTranslations.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    style
                }
                DataResult.Success(list)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(stylesWithTranslations.localError)
            }
        }
    }

    /**
     * One style id still produces a list-shaped join, so it is rebuilt and then narrowed.
     */
    override suspend fun getStyleWithTranslationsById(id: Long): DataResult<Style> = withContext(_ioDispatcher){
        when(val stylesWithTranslations = _localDataSource.getStyleWithTranslationsById(id)){
            is LocalResult.Success -> {
                val list = stylesWithTranslations.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    style
                }
                // Narrowing rule: the first rebuilt style is returned if any exist. Example: an id
                // with no matching row gives an empty list, which becomes
                // Error(LOADING_MODEL_ERROR).
                if (list.isNotEmpty()){
                    DataResult.Success(list[0])
                }else{
                    getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                }
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(stylesWithTranslations.localError)
            }
        }
    }
    /**
     * Keyed by style and language ids; the style comes back with only the translations the local
     * query selected.
     */
    override suspend fun getStyleWithTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): DataResult<Style> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getStyleWithTranslationByStyleIdAndLanguageId(styleId, languageId)) {
            is LocalResult.Success -> {
                val list = result.data.map { (localStyle, localTranslations) ->
                    val style = localStyle.asDataModel()
                    style.translations.addAll(
                        localTranslations.map { localStyleTranslation ->
                            localStyleTranslation.asDataModel()
                        }
                    )
                    style
                }
                // As in the other single-item joins, an empty list maps to LOADING_MODEL_ERROR,
                // and only the first element of a longer list survives.
                if (list.isNotEmpty()) {
                    DataResult.Success(list[0])
                } else {
                    getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
                }
            }

            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun insertStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        // Style translations are converted inside the call argument and inserted in one local
        // call.
        when (val result = _localDataSource.insertStyleTranslations(styleTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * Single style translation insert; the Long is wrapped in Success.
     */
    override suspend fun insertStyleTranslation(styleTranslation: StyleTranslation): DataResult<Long> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.insertStyleTranslation(styleTranslation.asLocalModel())) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * Batch update; the Int from the local source is returned unchanged.
     */
    override suspend fun updateStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateStyleTranslations(styleTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * Updates one converted style translation.
     */
    override suspend fun updateStyleTranslation(styleTranslation: StyleTranslation): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateStyleTranslation(styleTranslation.asLocalModel())) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    /**
     * Batch upsert returning the local ids.
     */
    override suspend fun upsertStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.upsertStyleTranslations(styleTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    override suspend fun upsertStyleTranslation(styleTranslation: StyleTranslation): DataResult<Long> = withContext(_ioDispatcher) {
        // Single upsert; the local Long is returned.
        when (val result = _localDataSource.upsertStyleTranslation(styleTranslation.asLocalModel())) {
            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }
        }
    }

    // Style translation and panel operations, which run on the IO dispatcher and map local results
    // to data results.
    override suspend fun deleteStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
            // The local result is fed to let, and return@let hands the when value back out of let,
            // which also makes it the withContext result.
            _localDataSource.deleteStyleTranslations(styleTranslations.map { it.asLocalModel() })
                .let { localResult ->
                    return@let when (localResult) {
                        is LocalResult.Success -> DataResult.Success(localResult.data)
                        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                    }
                }
        }

    /**
     * Removes all translations of a style by its id; only the id crosses the boundary.
     */
    override suspend fun deleteStyleTranslationsByStyleId(styleId: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.deleteStyleTranslationsByStyleId(styleId)
                .let { localResult ->
                    return@let when (localResult) {
                        is LocalResult.Success -> DataResult.Success(localResult.data)
                        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                    }
                }
        }

    /**
     * Deletes one style translation matched through its local model.
     */
    override suspend fun deleteStyleTranslation(styleTranslation: StyleTranslation): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.deleteStyleTranslation(styleTranslation.asLocalModel())
                .let { localResult ->
                    return@let when (localResult) {
                        is LocalResult.Success -> DataResult.Success(localResult.data)
                        is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                    }
                }
        }

    /**
     * Deletes the translation for one style and language pair; the ids are passed positionally in
     * the local signature's order.
     */
    override suspend fun deleteStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): DataResult<Int> = withContext(_ioDispatcher) {
        _localDataSource.deleteStyleTranslationByStyleIdAndLanguageId(styleId, languageId)
            .let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
    }

    override suspend fun getStyleTranslations(): DataResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            // Lists every style translation, converted in local order.
            when (val localResult = _localDataSource.getStyleTranslations()) {
                is LocalResult.Success ->
                    DataResult.Success(localResult.data.map { it.asDataModel() })

                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }

    override suspend fun getStyleTranslationsByStyleId(styleId: Long): DataResult<List<StyleTranslation>> =
        withContext(_ioDispatcher) {
            // Translations of one style; an empty local list gives an empty Success.
            when (val localResult = _localDataSource.getStyleTranslationsByStyleId(styleId)) {
                is LocalResult.Success ->
                    DataResult.Success(localResult.data.map { it.asDataModel() })

                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }

    override suspend fun getStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): DataResult<StyleTranslation> = withContext(_ioDispatcher) {
        // Single translation for the id pair, converted; no check for absence is made here.
        when (val localResult = _localDataSource.getStyleTranslationByStyleIdAndLanguageId(styleId, languageId)) {
            is LocalResult.Success -> DataResult.Success(localResult.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        }
    }

    override suspend fun insertPanels(panels: List<Panel>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Panel writes use the let form. Conversion of each panel happens inside the argument,
            // and the when inside let picks the DataResult.
            _localDataSource.insertPanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    /**
     * Same as the other panel writes except without the return@let label; the when is the last
     * expression of let, so the value is identical.
     */
    override suspend fun insertPanel(panel: Panel): DataResult<Long> = withContext(_ioDispatcher) {
        _localDataSource.insertPanel(panel.asLocalModel()).let { localResult ->
            when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }

        }
    }

    /**
     * Batch panel update; the Int is passed through.
     */
    override suspend fun updatePanels(panels: List<Panel>): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.updatePanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    /**
     * Updates one converted panel.
     */
    override suspend fun updatePanel(panel: Panel): DataResult<Int> = withContext(_ioDispatcher) {
        _localDataSource.updatePanel(panel.asLocalModel()).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

    /**
     * Batch upsert returning the local ids.
     */
    override suspend fun upsertPanels(panels: List<Panel>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            _localDataSource.upsertPanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    /**
     * Single panel upsert.
     */
    override suspend fun upsertPanel(panel: Panel): DataResult<Long> = withContext(_ioDispatcher) {
        _localDataSource.upsertPanel(panel.asLocalModel()).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

    /**
     * Deletes the converted panels in one local call.
     */
    override suspend fun deletePanels(panels: List<Panel>): DataResult<Int> =
        withContext(_ioDispatcher) {
            _localDataSource.deletePanels(panels.map { it.asLocalModel() }).let { localResult ->
                return@let when (localResult) {
                    is LocalResult.Success -> DataResult.Success(localResult.data)
                    is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
                }
            }
        }

    /**
     * Deletes one panel matched by its converted model.
     */
    override suspend fun deletePanel(panel: Panel): DataResult<Int> = withContext(_ioDispatcher) {
        _localDataSource.deletePanel(panel.asLocalModel()).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

    /**
     * Delete by id, with no conversion step.
     */
    override suspend fun deletePanelById(id: Long): DataResult<Int> = withContext(_ioDispatcher) {
        _localDataSource.deletePanelById(id).let { localResult ->
            return@let when (localResult) {
                is LocalResult.Success -> DataResult.Success(localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
            }
        }
    }

    // Panel read operations and panel translation write operations. Each one runs on the IO dispatcher and maps
    // local results to data models.
    override suspend fun getPanels(): DataResult<List<Panel>> = withContext(_ioDispatcher) {
        // The result is held in a local variable first, then matched; behaviour matches the
        // inline-when style used elsewhere.
        val localResult = _localDataSource.getPanels()

        // The named argument error = refers to the parameter of getDataResultErrorFromLocalError
        // and changes nothing at run time.
        return@withContext when (localResult) {
            is LocalResult.Success -> DataResult.Success(
                data = localResult.data.map { localPanel -> localPanel.asDataModel() }
            )

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    /**
     * Single panel by id, converted; absence is left to the local source.
     */
    override suspend fun getPanelById(id: Long): DataResult<Panel> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelById(id = id)

        return@withContext when (localResult) {
            is LocalResult.Success -> DataResult.Success(data = localResult.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    /**
     * Rebuilds each panel with its translations. Here the translations are converted before the
     * panel, but the outcome equals the other joins: the panel model with converted translations
     * appended.
     */
    override suspend fun getPanelsWithTranslations(): DataResult<List<Panel>> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelsWithTranslations()

        return@withContext when (localResult) {
            is LocalResult.Success -> DataResult.Success(
                data = localResult.data.map { (localPanel, localTranslations) ->
                    val translations = localTranslations.map { translation -> translation.asDataModel() }
                    // The panel is converted after its translations, and the ordering has no
                    // effect because the two conversions are independent.
                    val panel = localPanel.asDataModel()
                    // Appends to the panel's mutable translations collection; the Boolean from
                    // addAll is ignored, and the next line returns the panel.
                    panel.translations.addAll(translations)
                    panel
                }
            )

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    /**
     * The language filter is applied by the local query; each panel is rebuilt exactly as in
     * getPanelsWithTranslations.
     */
    override suspend fun getPanelsWithTranslationsByLanguageId(languageId: Long): DataResult<List<Panel>> =
        withContext(_ioDispatcher) {
            val localResult = _localDataSource.getPanelsWithTranslationsByLanguageId(languageId = languageId)

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(
                    data = localResult.data.map { (localPanel, localTranslations) ->
                        val translations = localTranslations.map { translation -> translation.asDataModel() }
                        val panel = localPanel.asDataModel()
                        panel.translations.addAll(translations)
                        panel
                    }
                )

                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    /**
     * Rebuilds the list-shaped join for one id, then narrows it to a single panel.
     */
    override suspend fun getPanelWithTranslationsById(id: Long): DataResult<Panel> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelWithTranslationsById(id = id)

        return@withContext when (localResult) {
            is LocalResult.Success -> {
                val result = localResult.data.map { (localPanel, localTranslations) ->
                    val translations = localTranslations.map { translation -> translation.asDataModel() }
                    val panel = localPanel.asDataModel()
                    panel.translations.addAll(translations)
                    panel
                }

                // Zero entries give Error(LOADING_MODEL_ERROR); one or more give Success with the
                // first panel, and any further entries are discarded.
                if (result.isNotEmpty()) {
                    DataResult.Success(data = result[0])
                } else {
                    getDataResultErrorFromLocalError(
                        error = LocalDataSource.LocalError.LOADING_MODEL_ERROR
                    )
                }
            }

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    /**
     * Keyed by panelId and languageId, so the returned panel carries only the translations the
     * local query matched.
     */
    override suspend fun getPanelWithTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): DataResult<Panel> = withContext(_ioDispatcher) {
        val localResult = _localDataSource.getPanelWithTranslationByPanelIdAndLanguageId(
            panelId = panelId,
            languageId = languageId
        )

        return@withContext when (localResult) {
            is LocalResult.Success -> {
                val result = localResult.data.map { (localPanel, localTranslations) ->
                    val translations = localTranslations.map { translation -> translation.asDataModel() }
                    val panel = localPanel.asDataModel()
                    panel.translations.addAll(translations)
                    panel
                }

                // Same first-element rule as getPanelWithTranslationsById: empty means
                // LOADING_MODEL_ERROR.
                if (result.isNotEmpty()) {
                    DataResult.Success(data = result[0])
                } else {
                    getDataResultErrorFromLocalError(
                        error = LocalDataSource.LocalError.LOADING_MODEL_ERROR
                    )
                }
            }

            is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
        }
    }

    override suspend fun insertPanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Panel translations are converted inside the argument list and inserted in one local
            // call.
            val localResult = _localDataSource.insertPanelTranslations(
                panelTranslations = panelTranslations.map { panelTranslation -> panelTranslation.asLocalModel() }
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    override suspend fun insertPanelTranslation(panelTranslation: PanelTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
            // Single panel translation insert; the Long is wrapped in Success.
            val localResult = _localDataSource.insertPanelTranslation(
                panelTranslation = panelTranslation.asLocalModel()
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    override suspend fun updatePanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Batch update; the Int is returned unchanged.
            val localResult = _localDataSource.updatePanelTranslations(
                panelTranslations = panelTranslations.map { panelTranslation -> panelTranslation.asLocalModel() }
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    override suspend fun updatePanelTranslation(panelTranslation: PanelTranslation): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Updates one converted panel translation.
            val localResult = _localDataSource.updatePanelTranslation(
                panelTranslation = panelTranslation.asLocalModel()
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    override suspend fun upsertPanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Batch upsert; the ids come from the local source.
            val localResult = _localDataSource.upsertPanelTranslations(
                panelTranslations = panelTranslations.map { panelTranslation -> panelTranslation.asLocalModel() }
            )

            return@withContext when (localResult) {
                is LocalResult.Success -> DataResult.Success(data = localResult.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(error = localResult.localError)
            }
        }

    // Panel translation and panel location operations, each run on the I/O dispatcher
    // and mapping local results into data results.
    override suspend fun upsertPanelTranslation(panelTranslation: PanelTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
        // Error is listed first in these panel translation and location methods; branch order does
        // not affect which branch matches.
        when (val result = _localDataSource.upsertPanelTranslation(panelTranslation.asLocalModel())) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }


     override suspend fun deletePanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Converts and deletes the given panel translations in one local call.
        when (val result = _localDataSource.deletePanelTranslations(panelTranslations.map { panelTranslation -> panelTranslation.asLocalModel() })) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }


   override suspend fun deletePanelTranslationsByPanelId(panelId: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Deletes every translation of one panel by its id.
        when (val result = _localDataSource.deletePanelTranslationsByPanelId(panelId)) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

     override suspend fun deletePanelTranslation(panelTranslation: PanelTranslation): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Deletes one panel translation matched through its local model.
        when (val result = _localDataSource.deletePanelTranslation(panelTranslation.asLocalModel())) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

   override suspend fun deletePanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Deletes the translation for the panel and language pair.
        when (val result = _localDataSource.deletePanelTranslationByPanelIdAndLanguageId(panelId, languageId)) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

     override suspend fun getPanelTranslations(): DataResult<List<PanelTranslation>> =
        withContext(_ioDispatcher) {
        // Lists all panel translations, each converted; an empty local list gives an empty
        // Success.
        when (val result = _localDataSource.getPanelTranslations()) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data.map { panelTranslationEntity -> panelTranslationEntity.asDataModel() })
            }
        }
    }

    override suspend fun getPanelTranslationsByPanelId(panelId: Long): DataResult<List<PanelTranslation>> =
        withContext(_ioDispatcher) {
        // Translations of one panel, converted in local order.
        when (val result = _localDataSource.getPanelTranslationsByPanelId(panelId)) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data.map { panelTranslationEntity -> panelTranslationEntity.asDataModel() })
            }
        }
    }

     override suspend fun getPanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): DataResult<PanelTranslation> =
        withContext(_ioDispatcher) {
        // Single translation for the id pair; no emptiness check is made here.
        when (val result = _localDataSource.getPanelTranslationByPanelIdAndLanguageId(panelId, languageId)) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data.asDataModel())
            }
        }
    }

    override suspend fun insertPanelLocations(panelLocations: List<PanelLocation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
        // Panel locations are converted inside the argument and inserted together.
        when (val result = _localDataSource.insertPanelLocations(panelLocations.map { panelLocation ->  panelLocation.asLocalModel()})) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

    override suspend fun insertPanelLocation(panelLocation: PanelLocation): DataResult<Long> =
        withContext(_ioDispatcher) {
        // Single location insert returning the local id.
        when (val result = _localDataSource.insertPanelLocation(panelLocation.asLocalModel())) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

   override suspend fun updatePanelLocations(panelLocations: List<PanelLocation>): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Batch location update; the Int is passed through.
        when (val result = _localDataSource.updatePanelLocations(panelLocations.map { panelLocationEntity -> panelLocationEntity.asLocalModel() })) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

     override suspend fun updatePanelLocation(panelLocation: PanelLocation): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Updates one converted location.
        when (val result = _localDataSource.updatePanelLocation(panelLocation.asLocalModel())) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

    override suspend fun upsertPanelLocations(panelLocations: List<PanelLocation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
        // Batch location upsert returning the local ids.
        when (val result = _localDataSource.upsertPanelLocations(panelLocations.map { panelLocationEntity -> panelLocationEntity.asLocalModel() })) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

       override suspend fun upsertPanelLocation(panelLocation: PanelLocation): DataResult<Long> =
        withContext(_ioDispatcher) {
        // Upserts one location.
        when (val result = _localDataSource.upsertPanelLocation(panelLocation.asLocalModel())) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

      override suspend fun deletePanelLocations(panelLocations: List<PanelLocation>): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Deletes the converted locations in one call.
        when (val result = _localDataSource.deletePanelLocations(panelLocations.map { panelLocationEntity -> panelLocationEntity.asLocalModel() })) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

    override suspend fun deletePanelLocation(panelLocation: PanelLocation): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Deletes one location matched by its model.
        when (val result = _localDataSource.deletePanelLocation(panelLocation.asLocalModel())) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }


    override suspend fun deletePanelLocationById(id: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
        // Delete by id, with no conversion.
        when (val result = _localDataSource.deletePanelLocationById(id)) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

    // Panel location and panel century read, insert, update, upsert and delete operations,
    // each of which runs its local call on the IO dispatcher and maps the local result.
    private val localDataSource get() = _localDataSource
    /**
     * Each getter re-reads its underscored field on every access, so localDataSource and
     * ioDispatcher always return the same objects as _localDataSource and _ioDispatcher. The
     * methods below that use these names therefore hit the same source on the same dispatcher as
     * the rest of the class.
     */
    private val ioDispatcher get() = _ioDispatcher
    override suspend fun getPanelLocations(): DataResult<List<PanelLocation>> =
        withContext(ioDispatcher) {
            // Lists every panel location, converted; an empty local list gives an empty Success.
            when (val result = localDataSource.getPanelLocations()){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }

        }

    /**
     * Locations of one panel; the panel id filter is applied by the local query.
     */
    override suspend fun getPanelLocationsByPanelId(panelId: Long): DataResult<List<PanelLocation>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelLocationsByPanelId(panelId)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }
        }

    /**
     * Single location by id; absence is reported however the local source chooses.
     */
    override suspend fun getPanelLocationById(id: Long): DataResult<PanelLocation> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelLocationById(id)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
            }
        }

    /**
     * Panel-century links are converted in the argument and inserted together; the ids come back
     * as produced locally.
     */
    override suspend fun insertPanelCenturies(panelCenturies: List<PanelCentury>): DataResult<List<Long>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.insertPanelCenturies(panelCenturies.map { it.asLocalModel() })){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Single panel-century insert.
     */
    override suspend fun insertPanelCentury(panelCentury: PanelCentury): DataResult<Long> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.insertPanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Batch update of panel-century links; the Int is passed through.
     */
    override suspend fun updatePanelCenturies(panelCenturies: List<PanelCentury>): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.updatePanelCenturies(panelCenturies.map { it.asLocalModel() })){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }

        }

    /**
     * Updates one converted panel-century link.
     */
    override suspend fun updatePanelCentury(panelCentury: PanelCentury): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.updatePanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Batch upsert of panel-century links.
     */
    override suspend fun upsertPanelCenturies(panelCenturies: List<PanelCentury>): DataResult<List<Long>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.upsertPanelCenturies(panelCenturies.map { it.asLocalModel() })){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Single upsert returning the local id.
     */
    override suspend fun upsertPanelCentury(panelCentury: PanelCentury): DataResult<Long> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.upsertPanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Deletes the converted links in one local call.
     */
    override suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.deletePanelCenturies(panelCenturies.map { it.asLocalModel() })){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Deletes one link matched by its model.
     */
    override suspend fun deletePanelCentury(panelCentury: PanelCentury): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.deletePanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Delete by id, with no conversion.
     */
    override suspend fun deletePanelCenturyById(id: Long): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.deletePanelCenturyById(id)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Lists every panel-century link, converted in local order.
     */
    override suspend fun getPanelCenturies(): DataResult<List<PanelCentury>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelCenturies()){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }
        }

    /**
     * Links belonging to one panel; an empty list is a Success, not an error.
     */
    override suspend fun getPanelCenturiesByPanelId(panelId: Long): DataResult<List<PanelCentury>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelCenturiesByPanelId(panelId)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }
        }

    /* Panel Centuries */

    override suspend fun getPanelCenturyById(id: Long): DataResult<PanelCentury> =
        withContext(_ioDispatcher) {
            // Single panel-century link by id; the code here does no emptiness handling.
            when (val result = _localDataSource.getPanelCenturyById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }


    /* Panel Colors */

    override suspend fun insertPanelColors(panelColors: List<PanelColor>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Panel colors follow the same convert-call-map pattern, with Success matched first.
            when (val result = _localDataSource.insertPanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Single panel color insert returning the local id.
     */
    override suspend fun insertPanelColor(panelColor: PanelColor): DataResult<Long> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.insertPanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Batch update; the Int comes from the local source unchanged.
     */
    override suspend fun updatePanelColors(panelColors: List<PanelColor>): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.updatePanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Updates one converted panel color.
     */
    override suspend fun updatePanelColor(panelColor: PanelColor): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.updatePanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Batch upsert of panel colors.
     */
    override suspend fun upsertPanelColors(panelColors: List<PanelColor>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.upsertPanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Single panel color upsert.
     */
    override suspend fun upsertPanelColor(panelColor: PanelColor): DataResult<Long> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.upsertPanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Deletes the converted panel colors in one call.
     */
    override suspend fun deletePanelColors(panelColors: List<PanelColor>): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Deletes one panel color matched by its model.
     */
    override suspend fun deletePanelColor(panelColor: PanelColor): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Delete by id, with no conversion step.
     */
    override suspend fun deletePanelColorById(id: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelColorById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun getPanelColors(): DataResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            // Lists every panel color, converted; an empty local list gives an empty Success.
            when (val result = _localDataSource.getPanelColors()) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun getPanelColorsByPanelId(panelId: Long): DataResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            // Panel colors of one panel, filtered by the local query.
            when (val result = _localDataSource.getPanelColorsByPanelId(panelId)) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun getPanelColorById(id: Long): DataResult<PanelColor> =
        withContext(_ioDispatcher) {
            // Single panel color by id.
            when (val result = _localDataSource.getPanelColorById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /* Panel Styles */

    override suspend fun insertPanelStyles(panelStyles: List<PanelStyle>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Panel styles are converted inside the argument and inserted in one call.
            when (val result = _localDataSource.insertPanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun insertPanelStyle(panelStyle: PanelStyle): DataResult<Long> =
        withContext(_ioDispatcher) {
            // Single panel style insert.
            when (val result = _localDataSource.insertPanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun updatePanelStyles(panelStyles: List<PanelStyle>): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Batch update of panel styles; the Int is passed through.
            when (val result = _localDataSource.updatePanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun updatePanelStyle(panelStyle: PanelStyle): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Updates one converted panel style.
            when (val result = _localDataSource.updatePanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun upsertPanelStyles(panelStyles: List<PanelStyle>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // Batch upsert returning the local ids.
            when (val result = _localDataSource.upsertPanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun upsertPanelStyle(panelStyle: PanelStyle): DataResult<Long> =
        withContext(_ioDispatcher) {
            // Single panel style upsert.
            when (val result = _localDataSource.upsertPanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Deletes the converted panel styles.
            when (val result = _localDataSource.deletePanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun deletePanelStyle(panelStyle: PanelStyle): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Deletes one panel style matched by its model.
            when (val result = _localDataSource.deletePanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun deletePanelStyleById(id: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
            // Delete by id.
            when (val result = _localDataSource.deletePanelStyleById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /* PanelStyle Operations */
    override suspend fun getPanelStyles(): DataResult<List<PanelStyle>> = withContext(_ioDispatcher) {
        // PanelStyleLocal is the import alias for the local PanelStyle model. The alias is needed
        // because the plain name PanelStyle already means the data model, and the function
        // reference has to name the receiver type of the asDataModel extension it picks.
        when (val result = _localDataSource.getPanelStyles()) {
            is LocalResult.Success -> DataResult.Success(result.data.map(PanelStyleLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getPanelStylesByPanelId(panelId: Long): DataResult<List<PanelStyle>> = withContext(_ioDispatcher) {
        // Same aliased function reference, applied to the panel styles of one panel.
        when (val result = _localDataSource.getPanelStylesByPanelId(panelId)) {
            is LocalResult.Success -> DataResult.Success(result.data.map(PanelStyleLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getPanelStyleById(id: Long): DataResult<PanelStyle> = withContext(_ioDispatcher) {
        // Single panel style by id, converted with the ordinary lambda-free call.
        when (val result = _localDataSource.getPanelStyleById(id)) {
            is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /* RelatedPanel Operations */
    override suspend fun insertRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        // The extension returns the DataResult itself, so no mapping or error handling happens
        // here.
        insertRelatedPanelsResult(relatedPanels)
    }

    /**
     * Delegates to insertRelatedPanelResult inside the IO context. The override's declared type
     * forces that helper to yield a DataResult<Long>, which is returned unchanged.
     */
    override suspend fun insertRelatedPanel(relatedPanel: RelatedPanel): DataResult<Long> = withContext(_ioDispatcher) {
        insertRelatedPanelResult(relatedPanel)
    }

    /**
     * Batch update through updateRelatedPanelsResult; its DataResult<Int> is returned as is.
     */
    override suspend fun updateRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<Int> = withContext(_ioDispatcher) {
        updateRelatedPanelsResult(relatedPanels)
    }

    /**
     * Single update through updateRelatedPanelResult.
     */
    override suspend fun updateRelatedPanel(relatedPanel: RelatedPanel): DataResult<Int> = withContext(_ioDispatcher) {
        updateRelatedPanelResult(relatedPanel)
    }

    /**
     * Batch upsert through upsertRelatedPanelsResult; the List<Long> result passes through.
     */
    override suspend fun upsertRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        upsertRelatedPanelsResult(relatedPanels)
    }

    /**
     * Single upsert through upsertRelatedPanelResult.
     */
    override suspend fun upsertRelatedPanel(relatedPanel: RelatedPanel): DataResult<Long> = withContext(_ioDispatcher) {
        upsertRelatedPanelResult(relatedPanel)
    }

    /**
     * Batch delete through deleteRelatedPanelsResult.
     */
    override suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<Int> = withContext(_ioDispatcher) {
        deleteRelatedPanelsResult(relatedPanels)
    }

    /**
     * Single delete through deleteRelatedPanelResult.
     */
    override suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel): DataResult<Int> = withContext(_ioDispatcher) {
        deleteRelatedPanelResult(relatedPanel)
    }

    override suspend fun deleteRelatedPanelById(id: Long): DataResult<Int> = withContext(_ioDispatcher) {
        // Unlike the other related-panel writes, delete by id calls the local source directly and
        // maps the LocalResult here.
        when (val result = _localDataSource.deleteRelatedPanelById(id)) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getRelatedPanels(): DataResult<List<RelatedPanel>> = withContext(_ioDispatcher) {
        // RelatedPanelLocal is the import alias that lets the function reference name the local
        // model's asDataModel, since RelatedPanel already means the data model.
        when (val result = _localDataSource.getRelatedPanels()) {
            is LocalResult.Success -> DataResult.Success(result.data.map(RelatedPanelLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getRelatedPanelsByPanelId(panelId: Long): DataResult<List<RelatedPanel>> = withContext(_ioDispatcher) {
        // Related panels of one panel, converted through the same aliased reference.
        when (val result = _localDataSource.getRelatedPanelsByPanelId(panelId)) {
            is LocalResult.Success -> DataResult.Success(result.data.map(RelatedPanelLocal::asDataModel))
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getRelatedPanelById(id: Long): DataResult<RelatedPanel> = withContext(_ioDispatcher) {
        // Stores the result, then converts the single related panel inside the Success branch.
        val localResult = _localDataSource.getRelatedPanelById(id)
        when (localResult) {
            is LocalResult.Success -> {
                val panel = localResult.data.asDataModel()
                DataResult.Success(panel)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(localResult.localError)
        }
    }

    override suspend fun loadLatestUpdateTime(): DataResult<String> = withContext(_ioDispatcher) {
        // Remote reads follow the local pattern but with RemoteResult and the remote error
        // mapping. The String is passed through without parsing, so its format is whatever the
        // remote source returns.
        val remoteResult = _remoteDataSource.loadLatestUpdateTime()
        when (remoteResult) {
            is RemoteResult.Success -> DataResult.Success(remoteResult.data)
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    override suspend fun loadPanels(languageId: Long, languageCode: String): DataResult<List<RemotePanel>> = withContext(_ioDispatcher) {
        // Only languageCode reaches the remote call; the loaded panels are then converted to
        // RemotePanel data models.
        when (val remoteResult = _remoteDataSource.loadPanels(languageCode)) {
            is RemoteResult.Success<List<com.zalnobex.data_source.remote.model.Panel>> -> {
                // Each remote panel is converted with asDataModel in the order received; an empty
                // remote list gives Success with an empty list here.
                val data = remoteResult.data.map { it.asDataModel() }
                DataResult.Success(data)
            }
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    override suspend fun loadTiles(languageId: Long, languageCode: String): DataResult<List<RemoteTile>>  = withContext(_ioDispatcher) {
        // Tiles are loaded by languageCode and converted to RemoteTile data models the same way as
        // panels.
        when (val remoteResult = _remoteDataSource.loadTiles(languageCode)) {
            is RemoteResult.Success<List<com.zalnobex.data_source.remote.model.Tile>> -> {
                // Each remote Tile, named in full to avoid a clash with other imports, is
                // converted in the order received.
                val data = remoteResult.data.map { it.asDataModel() }
                DataResult.Success(data)
            }
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    override suspend fun loadPanelImage(filename: String): DataResult<InputStream>  = withContext(_ioDispatcher) {
        // The remote InputStream is handed over inside Success without being read or closed here,
        // so whoever receives it takes over the stream.
        when (val remoteResult = _remoteDataSource.loadPanelImage(filename)) {
            is RemoteResult.Success -> DataResult.Success(remoteResult.data)
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    override suspend fun loadTileImage(filename: String): DataResult<InputStream>  = withContext(_ioDispatcher) {
        // Same hand-over as loadPanelImage, for tile image files named by filename.
        when (val remoteResult = _remoteDataSource.loadTileImage(filename)) {
            is RemoteResult.Success -> DataResult.Success(remoteResult.data)
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    /**
     * Maps each remote error one to one to the DataSource error of the same name, for example
     * NETWORK_CONNECTION_ERROR to DataResult.Error(DataSource.Error.NETWORK_CONNECTION_ERROR). The
     * when is an exhaustive expression over the enum, so adding a RemoteError constant stops
     * compilation until a branch is added.
     */
    private fun getDataResultErrorFromRemoteError(error: RemoteDataSource.RemoteError) = when (error) {
        RemoteDataSource.RemoteError.EMPTY_DATA_ERROR -> DataResult.Error(DataSource.Error.EMPTY_DATA_ERROR)
        RemoteDataSource.RemoteError.BAD_REQUEST_ERROR -> DataResult.Error(DataSource.Error.BAD_REQUEST_ERROR)
        RemoteDataSource.RemoteError.WRONG_PARAMETER_SPECIFICATION_ERROR -> DataResult.Error(DataSource.Error.WRONG_PARAMETER_SPECIFICATION_ERROR)
        RemoteDataSource.RemoteError.NETWORK_CONNECTION_ERROR -> DataResult.Error(DataSource.Error.NETWORK_CONNECTION_ERROR)
        RemoteDataSource.RemoteError.PARSE_DATA_ERROR -> DataResult.Error(DataSource.Error.PARSE_DATA_ERROR)
        RemoteDataSource.RemoteError.UNKNOWN_ERROR -> DataResult.Error(DataSource.Error.UNKNOWN_ERROR)
    }

    /**
     * An extension form of the local error mapping, used by the block-bodied century translation
     * and color methods. On the JVM a member extension compiles to a method taking the receiver as
     * its first parameter, which would clash with the function below, so JvmName gives it a
     * distinct bytecode name.
     */
    @JvmName("getDataResultErrorFromThisLocalError") internal fun LocalDataSource.LocalError.getDataResultErrorFromLocalError() = getDataResultErrorFromLocalError(this)

    /**
     * Maps each of the six local errors to the DataSource error with the same name; for example,
     * LOADING_MODEL_ERROR becomes DataResult.Error(DataSource.Error.LOADING_MODEL_ERROR). Because
     * the when is exhaustive, a new LocalError constant will not compile until it has a branch
     * here.
     */
    internal fun getDataResultErrorFromLocalError(error: LocalDataSource.LocalError) = when (error) {
        LocalDataSource.LocalError.CREATING_MODEL_ERROR -> DataResult.Error(DataSource.Error.CREATING_MODEL_ERROR)
        LocalDataSource.LocalError.UPDATING_MODEL_ERROR -> DataResult.Error(DataSource.Error.UPDATING_MODEL_ERROR)
        LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR -> DataResult.Error(DataSource.Error.CREATING_OR_UPDATING_MODEL_ERROR)
        LocalDataSource.LocalError.DELETING_MODEL_ERROR -> DataResult.Error(DataSource.Error.DELETING_MODEL_ERROR)
        LocalDataSource.LocalError.LOADING_MODEL_ERROR -> DataResult.Error(DataSource.Error.LOADING_MODEL_ERROR)
        LocalDataSource.LocalError.UNKNOWN_ERROR -> DataResult.Error(DataSource.Error.UNKNOWN_ERROR)
    }
}
