package com.zalnobex.data_source

import android.content.Context
import com.zalnobex.data_source.data_store.ApplicationDataSettings
import com.zalnobex.data_source.data_store.ApplicationDataSettingsImpl
import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalDataSourceImpl
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.model.RelatedPanel
import com.zalnobex.data_source.model.RemotePanel
import com.zalnobex.data_source.model.RemoteTile
import com.zalnobex.data_source.remote.RemoteDataSource
import com.zalnobex.data_source.remote.RemoteDataSourceImpl
import com.zalnobex.data_source.remote.RemoteResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStream

/**
 * Single entry point that runs every local and remote call on the IO dispatcher and turns the
 * source-specific results and errors into DataResult values.
 */
internal class DataSourceImpl private constructor(private val _remoteDataSource: RemoteDataSource,
                                                  private val _localDataSource: LocalDataSource,
                                                  private val _applicationDataSettings: ApplicationDataSettings,
                                                  private val _ioDispatcher: CoroutineDispatcher) : DataSource {

    companion object {
        /**
         * Volatile so that a write made inside the lock is seen by threads reading INSTANCE.
         */
        @Volatile
        private var INSTANCE: DataSource? = null

        /**
         * Only the first call's context and appPackageName are used; later calls get the same
         * instance and their arguments are ignored.
         */
        fun getInstance(context: Context, appPackageName: String): DataSource {
            // The null check and the creation share one lock, so concurrent first calls still
            // build only one instance.
            return synchronized(this) {
                INSTANCE ?: DataSourceImpl(
                    RemoteDataSourceImpl.getInstance(),
                    LocalDataSourceImpl.getInstance(context, appPackageName),
                    ApplicationDataSettingsImpl.getInstance(context, appPackageName),
                    Dispatchers.IO
                ).also { INSTANCE = it }
            }
        }
    }

    /**
     * Reads only the local store; a local error is returned as is, with no remote fallback.
     */
    override suspend fun getRelatedPanelById(id: Long): DataResult<RelatedPanel> = withContext(_ioDispatcher) {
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
        val remoteResult = _remoteDataSource.loadLatestUpdateTime()
        when (remoteResult) {
            is RemoteResult.Success -> DataResult.Success(remoteResult.data)
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    override suspend fun loadPanels(languageId: Long, languageCode: String): DataResult<List<RemotePanel>> = withContext(_ioDispatcher) {
        when (val remoteResult = _remoteDataSource.loadPanels(languageCode)) {
            is RemoteResult.Success<List<com.zalnobex.data_source.remote.model.Panel>> -> {
                val data = remoteResult.data.map { it.asDataModel() }
                DataResult.Success(data)
            }
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    override suspend fun loadTiles(languageId: Long, languageCode: String): DataResult<List<RemoteTile>>  = withContext(_ioDispatcher) {
        when (val remoteResult = _remoteDataSource.loadTiles(languageCode)) {
            is RemoteResult.Success<List<com.zalnobex.data_source.remote.model.Tile>> -> {
                val data = remoteResult.data.map { it.asDataModel() }
                DataResult.Success(data)
            }
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    /**
     * The stream is handed on unread and is never closed here, so closing it is left to the
     * caller.
     */
    override suspend fun loadPanelImage(filename: String): DataResult<InputStream>  = withContext(_ioDispatcher) {
        when (val remoteResult = _remoteDataSource.loadPanelImage(filename)) {
            is RemoteResult.Success -> DataResult.Success(remoteResult.data)
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    override suspend fun loadTileImage(filename: String): DataResult<InputStream>  = withContext(_ioDispatcher) {
        when (val remoteResult = _remoteDataSource.loadTileImage(filename)) {
            is RemoteResult.Success -> DataResult.Success(remoteResult.data)
            is RemoteResult.Error -> getDataResultErrorFromRemoteError(remoteResult.remoteError)
        }
    }

    /**
     * This `when` is an expression, so a new RemoteError value stops compilation until it is
     * mapped here.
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
     * Local and remote UNKNOWN_ERROR both become DataSource.Error.UNKNOWN_ERROR, so callers cannot
     * tell which source failed.
     */
    private fun getDataResultErrorFromLocalError(error: LocalDataSource.LocalError) = when (error) {
        LocalDataSource.LocalError.CREATING_MODEL_ERROR -> DataResult.Error(DataSource.Error.CREATING_MODEL_ERROR)
        LocalDataSource.LocalError.UPDATING_MODEL_ERROR -> DataResult.Error(DataSource.Error.UPDATING_MODEL_ERROR)
        LocalDataSource.LocalError.CREATING_OR_UPDATING_MODEL_ERROR -> DataResult.Error(DataSource.Error.CREATING_OR_UPDATING_MODEL_ERROR)
        LocalDataSource.LocalError.DELETING_MODEL_ERROR -> DataResult.Error(DataSource.Error.DELETING_MODEL_ERROR)
        LocalDataSource.LocalError.LOADING_MODEL_ERROR -> DataResult.Error(DataSource.Error.LOADING_MODEL_ERROR)
        LocalDataSource.LocalError.UNKNOWN_ERROR -> DataResult.Error(DataSource.Error.UNKNOWN_ERROR)
    }
}
