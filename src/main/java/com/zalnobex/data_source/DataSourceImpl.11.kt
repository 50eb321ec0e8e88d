package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury
import com.zalnobex.data_source.model.PanelColor
import com.zalnobex.data_source.model.PanelStyle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Construction is private, so code outside this class cannot call the constructor directly. Every
 * method below follows one pattern: switch to _ioDispatcher, call the matching _localDataSource
 * method, then turn its LocalResult into a DataResult.
 */
internal class DataSourceImpl private constructor(
    private val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher
) : DataSource {

    companion object {
        /**
         * Volatile makes a write to INSTANCE visible to every thread right away, so no thread
         * keeps reading a stale cached value.
         */
        @Volatile
        private var INSTANCE: DataSource? = null
    }

    /* Panel Centuries */

    override suspend fun getPanelCenturyById(id: Long): DataResult<PanelCentury> =
        withContext(_ioDispatcher) {
            // Because withContext switches to _ioDispatcher, callers can call this from any thread
            // and are suspended until the local call returns. The when has no else branch, so it
            // compiles only while Success and Error cover every LocalResult. A new LocalResult
            // subtype would break every method here until it is handled.
            when (val result = _localDataSource.getPanelCenturyById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }


    /* Panel Colors */

    override suspend fun insertPanelColors(panelColors: List<PanelColor>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // The map to local models runs inside withContext, so the list conversion also happens
            // on _ioDispatcher. An empty list is passed on as an empty list. The returned ids come
            // straight from the local source, unchanged.
            when (val result = _localDataSource.insertPanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * This is the single-item form of insertPanelColors. The Long from the local source is
     * returned unchanged.
     */
    override suspend fun insertPanelColor(panelColor: PanelColor): DataResult<Long> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.insertPanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * The Int comes straight from the local source and is not checked here. A zero result still
     * counts as Success.
     */
    override suspend fun updatePanelColors(panelColors: List<PanelColor>): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.updatePanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun updatePanelColor(panelColor: PanelColor): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.updatePanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * The local source decides whether each item is inserted or replaced. This layer only converts
     * the models and wraps the result.
     */
    override suspend fun upsertPanelColors(panelColors: List<PanelColor>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.upsertPanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun upsertPanelColor(panelColor: PanelColor): DataResult<Long> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.upsertPanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun deletePanelColors(panelColors: List<PanelColor>): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelColors(panelColors.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun deletePanelColor(panelColor: PanelColor): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelColor(panelColor.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Only an id goes down, so there is no model to convert. The local result is wrapped as it is.
     */
    override suspend fun deletePanelColorById(id: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelColorById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Each local item becomes a data model one by one, in the same order. An empty local list
     * gives an empty list inside a Success.
     */
    override suspend fun getPanelColors(): DataResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.getPanelColors()) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * panelId is passed through unchecked. The filtering is done by the local source.
     */
    override suspend fun getPanelColorsByPanelId(panelId: Long): DataResult<List<PanelColor>> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.getPanelColorsByPanelId(panelId)) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * Only a local Success is converted. Any local error, whatever its cause, goes through
     * getDataResultErrorFromLocalError.
     */
    override suspend fun getPanelColorById(id: Long): DataResult<PanelColor> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.getPanelColorById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /* Panel Styles */

    override suspend fun insertPanelStyles(panelStyles: List<PanelStyle>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            // The panel style methods mirror the panel color ones one for one, with the same
            // dispatcher switch, model mapping and error translation.
            when (val result = _localDataSource.insertPanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun insertPanelStyle(panelStyle: PanelStyle): DataResult<Long> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.insertPanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun updatePanelStyles(panelStyles: List<PanelStyle>): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.updatePanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun updatePanelStyle(panelStyle: PanelStyle): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.updatePanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun upsertPanelStyles(panelStyles: List<PanelStyle>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.upsertPanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun upsertPanelStyle(panelStyle: PanelStyle): DataResult<Long> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.upsertPanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelStyles(panelStyles.map { it.asLocalModel() })) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    override suspend fun deletePanelStyle(panelStyle: PanelStyle): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelStyle(panelStyle.asLocalModel())) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

    /**
     * As with deletePanelColorById, only the id goes to the local source.
     */
    override suspend fun deletePanelStyleById(id: Long): DataResult<Int> =
        withContext(_ioDispatcher) {
            when (val result = _localDataSource.deletePanelStyleById(id)) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
            }
        }

}
