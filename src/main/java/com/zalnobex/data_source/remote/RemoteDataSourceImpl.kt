/*
 * Wraps the remote API in five suspend loaders that each switch to the IO dispatcher, call one
 * endpoint and turn the outcome into a RemoteResult instead of throwing. Each loader follows the
 * same path: a 2xx response with a body becomes Success, and a missing body becomes
 * EMPTY_DATA_ERROR. Status 400 becomes BAD_REQUEST_ERROR, and any other failing status becomes
 * WRONG_PARAMETER_SPECIFICATION_ERROR. A thrown IOException maps to NETWORK_CONNECTION_ERROR and
 * any other exception to PARSE_DATA_ERROR. The two image loaders return the raw body stream rather
 * than parsed models, and a lock-guarded singleton in the companion supplies the one instance.
 */
package com.zalnobex.data_source.remote

import com.zalnobex.data_source.remote.api.RemoteApi
import com.zalnobex.data_source.remote.model.Panel
import com.zalnobex.data_source.remote.model.Tile
import com.zalnobex.data_source.remote.service.RemoteApiService

import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come only from getInstance, which injects the API and
 * the dispatcher.
 */
internal class RemoteDataSourceImpl private constructor(private val _remoteApi: RemoteApi,
                                                        private val _ioDispatcher: CoroutineDispatcher): RemoteDataSource {

    /**
     * The try is the value of withContext, so every path, including a caught exception, yields a
     * RemoteResult on _ioDispatcher rather than on the caller's thread.
     */
    override suspend fun loadLatestUpdateTime(): RemoteResult<String> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val response = _remoteApi.loadLatestUpdateTime()
                // isSuccessful covers 2xx codes, and a 2xx with a null body, such as a 204 with no
                // content, ends as EMPTY_DATA_ERROR rather than Success.
                if (response.isSuccessful) {
                    val latestUpdateTime = response.body()
                    if (latestUpdateTime != null) RemoteResult.Success(latestUpdateTime)
                    else RemoteResult.Error(RemoteDataSource.RemoteError.EMPTY_DATA_ERROR)
                } else {
                    // Only 400 is singled out, so a 404 and a 500 both end as
                    // WRONG_PARAMETER_SPECIFICATION_ERROR.
                    when (response.code()) {
                        400 -> RemoteResult.Error(RemoteDataSource.RemoteError.BAD_REQUEST_ERROR)
                        else -> RemoteResult.Error(RemoteDataSource.RemoteError.WRONG_PARAMETER_SPECIFICATION_ERROR)
                    }
                }
            } catch (ex: IOException) {
                // IOException is caught before Exception, so connection and timeout failures map
                // to NETWORK_CONNECTION_ERROR instead of reaching the broader branch below.
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.NETWORK_CONNECTION_ERROR)
            } catch (ex: Exception) {
                // Any other exception, such as a body that fails to deserialize, is reported as
                // PARSE_DATA_ERROR.
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.PARSE_DATA_ERROR)
            }
        }

    /**
     * This uses the same status and exception mapping as loadLatestUpdateTime, with the
     * deserialized panel list as the success data.
     */
    override suspend fun loadPanels(languageCode: String): RemoteResult<List<Panel>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val response = _remoteApi.loadPanels()
                if (response.isSuccessful) {
                    val panels = response.body()
                    if (panels != null) RemoteResult.Success(panels)
                    else RemoteResult.Error(RemoteDataSource.RemoteError.EMPTY_DATA_ERROR)
                } else {
                    when (response.code()) {
                        400 -> RemoteResult.Error(RemoteDataSource.RemoteError.BAD_REQUEST_ERROR)
                        else -> RemoteResult.Error(RemoteDataSource.RemoteError.WRONG_PARAMETER_SPECIFICATION_ERROR)
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.NETWORK_CONNECTION_ERROR)
            } catch (ex: Exception) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.PARSE_DATA_ERROR)
            }
        }

    override suspend fun loadTiles(languageCode: String): RemoteResult<List<Tile>> =
        withContext(_ioDispatcher) {
            return@withContext try {
                // languageCode is passed to the endpoint, so the returned tile list depends on it.
                val response = _remoteApi.loadTiles(languageCode)
                if (response.isSuccessful) {
                    val tiles = response.body()
                    if (tiles != null) RemoteResult.Success(tiles)
                    else RemoteResult.Error(RemoteDataSource.RemoteError.EMPTY_DATA_ERROR)
                } else {
                    when (response.code()) {
                        400 -> RemoteResult.Error(RemoteDataSource.RemoteError.BAD_REQUEST_ERROR)
                        else -> RemoteResult.Error(RemoteDataSource.RemoteError.WRONG_PARAMETER_SPECIFICATION_ERROR)
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.NETWORK_CONNECTION_ERROR)
            } catch (ex: Exception) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.PARSE_DATA_ERROR)
            }
        }

    /**
     * The body's byte stream is returned unread, so the caller must consume and close it, because
     * OkHttp holds the connection until the body is closed.
     */
    override suspend fun loadPanelImage(filename: String): RemoteResult<InputStream> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val response = _remoteApi.loadPanelImage(filename)
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) RemoteResult.Success(responseBody.byteStream())
                    else RemoteResult.Error(RemoteDataSource.RemoteError.EMPTY_DATA_ERROR)
                } else {
                    when (response.code()) {
                        400 -> RemoteResult.Error(RemoteDataSource.RemoteError.BAD_REQUEST_ERROR)
                        else -> RemoteResult.Error(RemoteDataSource.RemoteError.WRONG_PARAMETER_SPECIFICATION_ERROR)
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.NETWORK_CONNECTION_ERROR)
            } catch (ex: Exception) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.PARSE_DATA_ERROR)
            }
        }

    /**
     * This mirrors loadPanelImage for tile images and has the same rule that the caller closes the
     * stream.
     */
    override suspend fun loadTileImage(filename: String): RemoteResult<InputStream> =
        withContext(_ioDispatcher) {
            return@withContext try {
                val response = _remoteApi.loadTileImage(filename)
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) RemoteResult.Success(responseBody.byteStream())
                    else RemoteResult.Error(RemoteDataSource.RemoteError.EMPTY_DATA_ERROR)
                } else {
                    when (response.code()) {
                        400 -> RemoteResult.Error(RemoteDataSource.RemoteError.BAD_REQUEST_ERROR)
                        else -> RemoteResult.Error(RemoteDataSource.RemoteError.WRONG_PARAMETER_SPECIFICATION_ERROR)
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.NETWORK_CONNECTION_ERROR)
            } catch (ex: Exception) {
                ex.printStackTrace()
                RemoteResult.Error(RemoteDataSource.RemoteError.PARSE_DATA_ERROR)
            }
        }

    companion object {
        /**
         * Volatile makes the stored instance visible across threads, and every read in getInstance
         * also happens under the lock.
         */
        @Volatile
        private var INSTANCE: RemoteDataSource? = null

        /**
         * Returns the single instance of this class, creating it if necessary.
         *
         * @return the [RemoteDataSource] instance
         */
        fun getInstance(): RemoteDataSource =
            synchronized(this) { // if INSTANCE is not null, then return it, if it is, then create it
                // Under the lock, the first call creates and stores the instance, and every later
                // call finds it non-null and returns that same object.
                INSTANCE ?: RemoteDataSourceImpl(RemoteApiService.remoteApiService, Dispatchers.IO).also {
                    INSTANCE = it
                }
            }
    }
}
