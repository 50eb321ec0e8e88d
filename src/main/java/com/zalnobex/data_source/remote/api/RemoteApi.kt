/*
 * Declares the Retrofit endpoints for fetching panel records, tile records for a language code,
 * raw panel and tile image bytes, and a last-update value. Each call suspends and returns a
 * Response, so HTTP error statuses come back as values for the caller to check rather than as
 * thrown exceptions.
 */
package com.zalnobex.data_source.remote.api

import com.zalnobex.data_source.remote.model.Panel
import com.zalnobex.data_source.remote.model.Tile
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface RemoteApi {

    @GET("azulejar/panel")
    suspend fun loadPanels(): Response<List<Panel>>

    @GET("azulejar/azulejo/{language_code}")
    suspend fun loadTiles(@Path("language_code") languageCode: String): Response<List<Tile>>

    /**
     * Image calls return the unparsed ResponseBody, so the caller reads the bytes itself.
     */
    @GET("azulejar/media/panel_images/{filename}")
    suspend fun loadPanelImage(@Path("filename") filename: String): Response<ResponseBody>

    @GET("azulejar/media/images/{filename}")
    suspend fun loadTileImage(@Path("filename") filename: String): Response<ResponseBody>

    @GET("azulejar/panel/lastUpdateTime")
    suspend fun loadLatestUpdateTime(): Response<String>

}
