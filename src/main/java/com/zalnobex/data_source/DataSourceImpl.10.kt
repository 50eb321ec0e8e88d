package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.PanelCentury
import com.zalnobex.data_source.model.PanelLocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Panel location and panel century read, insert, update, upsert and delete operations,
// each of which runs its local call on the IO dispatcher and maps the local result.
class DataSourceImpl(
    private val localDataSource: LocalDataSource,
    private val ioDispatcher: CoroutineDispatcher
) : DataSource {

    /**
     * The local call and the asDataModel mapping both run inside withContext, so the caller's
     * thread is never blocked and the result returns on the caller's context. The when is the
     * returned value, so it must cover every LocalResult case; adding one breaks compilation here
     * and in every method below.
     */
    override suspend fun getPanelLocations(): DataResult<List<PanelLocation>> =
        withContext(ioDispatcher) {
            // An empty local list becomes an empty Success list, not an error.
            when (val result = localDataSource.getPanelLocations()){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }

        }

    override suspend fun getPanelLocationsByPanelId(panelId: Long): DataResult<List<PanelLocation>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelLocationsByPanelId(panelId)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }
        }

    /**
     * One item is mapped directly. Whether a missing id gives Success or Error is decided by the
     * local source.
     */
    override suspend fun getPanelLocationById(id: Long): DataResult<PanelLocation> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelLocationById(id)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
            }
        }

    /**
     * asLocalModel is evaluated inside the block, so converting the input list also runs on
     * ioDispatcher. The returned Long values are passed through unchanged.
     */
    override suspend fun insertPanelCenturies(panelCenturies: List<PanelCentury>): DataResult<List<Long>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.insertPanelCenturies(panelCenturies.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    override suspend fun insertPanelCentury(panelCentury: PanelCentury): DataResult<Long> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.insertPanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * The Int from the local source is passed through as is. Only errors are converted.
     */
    override suspend fun updatePanelCenturies(panelCenturies: List<PanelCentury>): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.updatePanelCenturies(panelCenturies.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }

        }

    override suspend fun updatePanelCentury(panelCentury: PanelCentury): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.updatePanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Upsert keeps the insert signature and returns List<Long>, unlike update, which returns an
     * Int.
     */
    override suspend fun upsertPanelCenturies(panelCenturies: List<PanelCentury>): DataResult<List<Long>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.upsertPanelCenturies(panelCenturies.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    override suspend fun upsertPanelCentury(panelCentury: PanelCentury): DataResult<Long> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.upsertPanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    override suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.deletePanelCenturies(panelCenturies.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    override suspend fun deletePanelCentury(panelCentury: PanelCentury): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.deletePanelCentury(panelCentury.asLocalModel())){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    /**
     * Deleting by id builds no model, so nothing is converted before the local call.
     */
    override suspend fun deletePanelCenturyById(id: Long): DataResult<Int> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.deletePanelCenturyById(id)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data)
            }
        }

    override suspend fun getPanelCenturies(): DataResult<List<PanelCentury>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelCenturies()){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }
        }

    /**
     * Same shape as getPanelLocationsByPanelId. Filtering by panelId is left to the local source.
     */
    override suspend fun getPanelCenturiesByPanelId(panelId: Long): DataResult<List<PanelCentury>> =
        withContext(ioDispatcher) {
            when (val result = localDataSource.getPanelCenturiesByPanelId(panelId)){
                is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            }
        }

}
