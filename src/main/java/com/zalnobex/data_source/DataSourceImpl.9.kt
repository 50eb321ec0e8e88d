package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asEntityModel
import com.zalnobex.data_source.model.PanelLocation
import com.zalnobex.data_source.model.PanelTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Panel translation and panel location operations, each run on the I/O dispatcher
// and mapping local results into data results.
class DataSourceImpl(
        private val _localDataSource: LocalDataSource,
        private val _ioDispatcher: CoroutineDispatcher,
) : DataSource {

    /**
     * The body's value is the when expression, so the I/O dispatcher is left only after a
     * DataResult has been built. Callers may suspend here from any thread, including the main one.
     */
    override suspend fun upsertPanelTranslation(panelTranslation: PanelTranslation): DataResult<Long> =
        withContext(_ioDispatcher) {
        // This when is the value of the block, so it has to cover every LocalResult case. A new
        // LocalResult subtype needs a branch in each method here.
        when (val result = _localDataSource.upsertPanelTranslation(panelTranslation.asEntityModel())) {
            is LocalResult.Error -> {
                // Local failures come back as a DataResult error value and are not thrown. Callers
                // have to check the result type instead of catching.
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                // The id from the local source is passed through unchanged. No data-model mapping
                // is needed for a plain Long.
                DataResult.Success(result.data)
            }
        }
    }


     override suspend fun deletePanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<Int> =
        withContext(_ioDispatcher) {
        // The entity mapping runs inside withContext, so it also runs on the I/O dispatcher. An
        // empty list maps to an empty list and is still handed to the local source.
        when (val result = _localDataSource.deletePanelTranslations(panelTranslations.map { panelTranslation -> panelTranslation.asEntityModel() })) {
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
        // Only the panel id is given, so nothing is mapped on the way in. The Int count from the
        // local source is returned as is.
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
        when (val result = _localDataSource.deletePanelTranslation(panelTranslation.asEntityModel())) {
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
        when (val result = _localDataSource.getPanelTranslations()) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                // Entities are mapped back to data models only on success. An empty list from the
                // local source stays an empty list.
                DataResult.Success(result.data.map { panelTranslationEntity -> panelTranslationEntity.asDataModel() })
            }
        }
    }

    override suspend fun getPanelTranslationsByPanelId(panelId: Long): DataResult<List<PanelTranslation>> =
        withContext(_ioDispatcher) {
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
        when (val result = _localDataSource.getPanelTranslationByPanelIdAndLanguageId(panelId, languageId)) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                // Only the single entity on success is mapped. What happens when no row matches is
                // decided by the local source and surfaces through its LocalResult.
                DataResult.Success(result.data.asDataModel())
            }
        }
    }

    override suspend fun insertPanelLocations(panelLocations: List<PanelLocation>): DataResult<List<Long>> =
        withContext(_ioDispatcher) {
        // The List<Long> from the local source is returned without change. It is not checked
        // against the size of panelLocations.
        when (val result = _localDataSource.insertPanelLocations(panelLocations.map { panelLocation ->  panelLocation.asEntityModel()})) {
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
        when (val result = _localDataSource.insertPanelLocation(panelLocation.asEntityModel())) {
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
        // The lambda parameter takes data models, so each element is converted to an entity before
        // the update call.
        when (val result = _localDataSource.updatePanelLocations(panelLocations.map { panelLocationEntity -> panelLocationEntity.asEntityModel() })) {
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
        when (val result = _localDataSource.updatePanelLocation(panelLocation.asEntityModel())) {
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
        when (val result = _localDataSource.upsertPanelLocations(panelLocations.map { panelLocationEntity -> panelLocationEntity.asEntityModel() })) {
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
        when (val result = _localDataSource.upsertPanelLocation(panelLocation.asEntityModel())) {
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
        when (val result = _localDataSource.deletePanelLocations(panelLocations.map { panelLocationEntity -> panelLocationEntity.asEntityModel() })) {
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
        when (val result = _localDataSource.deletePanelLocation(panelLocation.asEntityModel())) {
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
        when (val result = _localDataSource.deletePanelLocationById(id)) {
            is LocalResult.Error -> {
                getDataResultErrorFromLocalError(result.localError)
            }

            is LocalResult.Success -> {
                DataResult.Success(result.data)
            }
        }
    }

    /**
     * The class reads nothing from this companion, and every method uses only the constructor
     * fields.
     */
    companion object {
        @Volatile
        private var INSTANCE: DataSource? = null
    }
}
