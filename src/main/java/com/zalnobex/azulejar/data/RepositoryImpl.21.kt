package com.zalnobex.azulejar.data

import android.content.Context
import android.util.Log
import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.cache.CacheImpl
import com.zalnobex.azulejar.data.mapper.asDomainModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.data_source.DataSourceImpl
import com.zalnobex.data_source.model.Panel as DataSourcePanel
import com.zalnobex.data_source.model.PanelCentury as DataSourcePanelCentury
import com.zalnobex.data_source.model.PanelColor as DataSourcePanelColor
import com.zalnobex.data_source.model.PanelLocation as DataSourcePanelLocation
import com.zalnobex.data_source.model.PanelStyle as DataSourcePanelStyle
import com.zalnobex.data_source.model.RelatedPanel as DataSourceRelatedPanel
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.model.PanelStyle
import com.zalnobex.domain.model.RelatedPanel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache,
    private val _ioDispatcher: CoroutineDispatcher
) : Repository {

    companion object {

        // For Singleton instantiation
        @Volatile private var INSTANCE: Repository? = null

        fun getInstance(context: Context, appPackageName: String) : Repository {
            // Every call takes the lock. The context and package name from the first call build
            // the instance, and later calls get that same instance back and ignore their
            // arguments.
            return synchronized(this) {
                INSTANCE ?: RepositoryImpl(
                    DataSourceImpl.getInstance(context, appPackageName),
                    CacheImpl(), Dispatchers.IO
                ).apply {
                    // Published inside the lock, and the field is @Volatile, so other threads see
                    // the finished instance.
                    INSTANCE = this
                }
            }
        }
    }


    // ------------------------------------------------------------------------------------------ //
    // region Load data to cache ---------------------------------------------------------------- //
    // ------------------------------------------------------------------------------------------ //

    private suspend fun loadPanelsToCache(): Boolean {
        // Every category below is cleared and refetched in order. The first error returns false,
        // so categories saved earlier stay cached while later ones stay empty.
        _cache.clearPanelsCache()

        // Load Panels from data source
        var dataResult = _dataSource.getPanels()

        if (dataResult is DataResult.Error) {
            return false
        } else {
            // Only the Success type is checked at runtime; the list element type is erased, so a
            // mismatched list would fail later, when its items are used.
            val successData = (dataResult as DataResult.Success<List<DataSourcePanel>>).data
            // Base panels are mapped with -1L where the language-specific load passes the real
            // languageId.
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

        return true
    }

    /**
     * Clears only this language's cached panels. If the base load or the fetch below fails, the
     * method returns false and this language stays empty until the next call.
     */
    private suspend fun loadPanelsToCache(languageId: Long): Boolean {
        _cache.clearPanelsCache(languageId)

        // The base data (panels, locations, centuries, styles, colors, related panels) is fetched
        // only while the panels-loaded flag is unset. After that, each language load fetches just
        // its translated panels.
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
            // Panels are tagged with this languageId so the cache can keep them apart from the
            // base panels and from other languages.
            val panels = successData.map { it.asDomainModel(languageId) }
            _cache.savePanels(panels, languageId)
        }

        // Set only after this language's panels are saved, so a failed fetch leaves the language
        // marked as not loaded.
        _cache.setPanelsLoaded(true, languageId)

        return true
    }

    // endregion --------------------------------------------------------------------------------- //

    // Maps a data source error to the matching repository error
    private fun getRepositoryErrorFromDataError(error: DataSource.Error): RepositoryResult.Error {
        // Each data source error maps to the repository error with the same name and is logged
        // under the "DebugData" tag.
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
                Log.i("DebugData", "getRepositoryErrorFromDataError() - DataSource.Error.UNKNOWN_ERROR")
                RepositoryResult.Error(Repository.Error.UNKNOWN_ERROR)
            }
        }
    }

}
