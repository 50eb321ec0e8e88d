package com.zalnobex.azulejar.data

import com.zalnobex.azulejar.data.cache.Cache
import com.zalnobex.azulejar.data.mapper.asDomainModel
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSource
import com.zalnobex.domain.data.Repository

// Private helpers that load centuries, styles and colors from the data source and save them
// into the cache, both without a language and for a given language id.
class RepositoryImpl(
    private val _dataSource: DataSource,
    private val _cache: Cache
) : Repository {

    private suspend fun loadCenturiesToCache() : Boolean {
        // The old entries are removed before fetching, so an Error result leaves this cache empty
        // and returns false without marking it loaded.
        _cache.clearCenturiesCache()

        val getRemoteCenturiesResult = _dataSource.getCenturies()
        if (getRemoteCenturiesResult is DataResult.Error) return false

        // Any result that is not Error is cast to Success, and each item gets -1L as its language
        // id.
        val centuries = (getRemoteCenturiesResult as DataResult.Success<List<com.zalnobex.data_source.model.Century>>).data.map { it ->
            it.asDomainModel(-1L)
        }
        _cache.saveCenturies(centuries)
        // The flag is set only after the save, so a true flag never comes before the data.
        _cache.setCenturiesLoaded(true)
        return true
    }

    /**
     * This does the same as the overload without a language, but only for this language id's cache
     * slot, which it passes to every clear, save and flag call.
     */
    private suspend fun loadCenturiesToCache(languageId: Long) : Boolean {
        _cache.clearCenturiesCache(languageId)

        val getRemoteCenturiesResult =
            _dataSource.getCenturiesWithTranslationsByLanguageId(languageId)
        if (getRemoteCenturiesResult is DataResult.Error) return false

        // Items carry the requested languageId, matching the slot they are saved under.
        val centuries = (getRemoteCenturiesResult as DataResult.Success<List<com.zalnobex.data_source.model.Century>>).data.map { it ->
            it.asDomainModel(languageId)
        }
        _cache.saveCenturies(centuries, languageId)
        _cache.setCenturiesLoaded(true, languageId)
        return true
    }

    private suspend fun loadStylesToCache() : Boolean {
        _cache.clearStylesCache()

        val getRemoteStylesResult = _dataSource.getStyles()
        if (getRemoteStylesResult is DataResult.Error) return false

        val styles = (getRemoteStylesResult as DataResult.Success<List<com.zalnobex.data_source.model.Style>>).data.map { it ->
            it.asDomainModel(-1L)
        }
        _cache.saveStyles(styles)
        _cache.setStylesLoaded(true)
        return true
    }

    private suspend fun loadStylesToCache(languageId: Long) : Boolean {
        _cache.clearStylesCache(languageId)

        val getRemoteStylesResult =
            _dataSource.getStylesWithTranslationsByLanguageId(languageId)
        if (getRemoteStylesResult is DataResult.Error) return false

        val styles = (getRemoteStylesResult as DataResult.Success<List<com.zalnobex.data_source.model.Style>>).data.map { it ->
            it.asDomainModel(languageId)
        }
        _cache.saveStyles(styles, languageId)
        _cache.setStylesLoaded(true, languageId)
        return true
    }

    private suspend fun loadColorsToCache() : Boolean {
        _cache.clearColorsCache()

        val getRemoteColorsResult = _dataSource.getColors()
        if (getRemoteColorsResult is DataResult.Error) return false

        val colors = (getRemoteColorsResult as DataResult.Success<List<com.zalnobex.data_source.model.Color>>).data.map { it ->
            it.asDomainModel(-1L)
        }
        _cache.saveColors(colors)
        _cache.setColorsLoaded(true)
        return true
    }

    private suspend fun loadColorsToCache(languageId: Long) : Boolean {
        _cache.clearColorsCache(languageId)

        val getRemoteColorsResult =
            _dataSource.getColorsWithTranslationsByLanguageId(languageId)
        if (getRemoteColorsResult is DataResult.Error) return false

        val colors = (getRemoteColorsResult as DataResult.Success<List<com.zalnobex.data_source.model.Color>>).data.map { it ->
            it.asDomainModel(languageId)
        }
        _cache.saveColors(colors, languageId)
        _cache.setColorsLoaded(true, languageId)
        return true
    }

}
