/*
 * Declares suspending loaders for the latest update time, tiles, panels and their images, and each
 * loader wraps its result in RemoteResult. Tile and panel lists are requested with a language
 * code, while images are fetched by filename and returned as an InputStream.
 */
package com.zalnobex.data_source.remote

import com.zalnobex.data_source.remote.model.Panel
import com.zalnobex.data_source.remote.model.Tile
import java.io.InputStream

interface RemoteDataSource {

    enum class RemoteError {
        UNKNOWN_ERROR,
        EMPTY_DATA_ERROR,
        BAD_REQUEST_ERROR,
        WRONG_PARAMETER_SPECIFICATION_ERROR,
        NETWORK_CONNECTION_ERROR,
        PARSE_DATA_ERROR
    }

    suspend fun loadLatestUpdateTime(): RemoteResult<String>

    suspend fun loadTiles(languageCode: String): RemoteResult<List<Tile>>

    suspend fun loadTileImage(filename: String): RemoteResult<InputStream>

    suspend fun loadPanels(languageCode: String): RemoteResult<List<Panel>>

    suspend fun loadPanelImage(filename: String): RemoteResult<InputStream>

}
