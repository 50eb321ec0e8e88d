/*
 * Plain JUnit test, with no Robolectric, of RemoteDataSourceImpl over HTTP against the stub
 * content server. It checks that panels, tiles and the update time are parsed, and that failing
 * statuses map to RemoteError codes.
 */
package com.zalnobex.data_source.remote

import com.zalnobex.content_server.ContentServer
import com.zalnobex.data_source.remote.RemoteDataSource.RemoteError
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

// The content server replacement serves stubs/content; RemoteApiService reads azulejar.baseUrl.
class RemoteDataSourceTest {

    /**
     * let discards the returned URL and serves only to order the calls: the server is running and
     * the property is set before the data source is obtained. startForApp reuses an earlier server
     * in the same JVM.
     */
    private val remote = ContentServer.startForApp(File("stubs/content")).let { RemoteDataSourceImpl.getInstance() }

    @Test
    fun panelsTilesAndUpdateTimeAreParsed() = runBlocking {
        val panels = (remote.loadPanels("pt") as RemoteResult.Success).data
        assertEquals(4, panels.size)
        // panels keeps the order of the served JSON, so index 3 is the fourth panel there.
        assertEquals(listOf(38.7297, 38.7303), panels[3].latitudes)
        assertEquals(listOf("Miradouro de Santa Luzia", "Fábrica Viúva Lamego"), panels[1].relatedPanels)
        val tiles = (remote.loadTiles("en") as RemoteResult.Success).data
        assertEquals(listOf("Blue", "White"), tiles[0].colors)
        // The update time comes back as the plain string stored in the served file.
        assertEquals(RemoteResult.Success("2024-05-20 10:30:00"), remote.loadLatestUpdateTime())
    }

    @Test
    fun failingStatusesAreMapped() = runBlocking {
        // 400: a language code that is not a code; 404: a code the server has no tiles for
        assertEquals(RemoteResult.Error(RemoteError.BAD_REQUEST_ERROR), remote.loadTiles("p t"))
        assertEquals(RemoteResult.Error(RemoteError.WRONG_PARAMETER_SPECIFICATION_ERROR), remote.loadTiles("fr"))
    }
}
