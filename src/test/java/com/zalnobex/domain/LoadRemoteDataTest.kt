/*
 * Runs the download use case through the real BaseApplication against the stub content server,
 * then reads the stored data back through DataSourceImpl. It checks panel names, translations,
 * image files, locations, relations, centuries, styles, colors and the stored update time. A
 * second test turns the network off and expects a single unavailable result. The download needs
 * the same set-up the splash does first: a network with INTERNET, the seeded initial data and the
 * configured settings.
 */
package com.zalnobex.domain

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.application.data.CenturyData
import com.zalnobex.azulejar.application.data.ColorData
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.application.data.StyleData
import com.zalnobex.data_source.DataResult
import com.zalnobex.data_source.DataSourceImpl
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsResult
import com.zalnobex.domain.use_case.load_remote_data.LoadRemoteDataResult
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The content server replacement serves stubs/content (started for the test run, see the pom).
@RunWith(RobolectricTestRunner::class)
class LoadRemoteDataTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun downloadFillsRoomAndSetsUpdatedAt() = runBlocking {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Same as giveInternet in PanelDetailsTest.kt: without the INTERNET capability the app
        // counts the device as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // what the splash does before the download: seed the data, configure the settings
        BaseApplication.configureInitialAppDataUseCase(LanguageData.createLanguages(), CenturyData.createCenturies(),
            StyleData.createStyles(), ColorData.createColors())
        // Portuguese is passed to the settings, but the checks below read language 2's
        // translations.
        BaseApplication.configureAppSettingsUseCase(BaseApplication.getApplicationFilesDir(),
            LanguageData.createPortugueseLanguage(), LanguageData.createLanguages())

        // toList collects every result the flow emits until it completes; only the last one is
        // checked.
        val results = BaseApplication.loadRemoteDataUseCase().toList()

        assertEquals(LoadRemoteDataResult.Success(true), results.last())
        val dataSource = DataSourceImpl.getInstance(app, app.packageName)
        // Sorted by id so that index 3 is stable; the English resume checked below shows that
        // language 2's translations are the ones read.
        val panels = (dataSource.getPanelsWithTranslationsByLanguageId(2) as DataResult.Success).data.sortedBy { it.id }
        assertEquals("Estação do Parque", panels[3].name)
        assertEquals("Sample station with a geometric pattern.", panels[3].translations.single().resume)
        // The stored image is a path to a file on this machine that the download wrote.
        assertTrue(File(panels[3].image).isFile)
        val locations = (dataSource.getPanelLocationsByPanelId(panels[3].id) as DataResult.Success).data
        assertEquals(listOf(38.7297, 38.7303), locations.map { it.latitude })
        // Counts the related-panel rows across all downloaded panels, not only the one checked
        // above.
        assertEquals(4, (dataSource.getRelatedPanels() as DataResult.Success).data.size)
        // Estação do Parque: 20th century (id 6), Geometric (id 2), Orange, Red, Purple (ids 4, 8, 5)
        assertEquals(listOf(6L), (dataSource.getPanelCenturiesByPanelId(panels[3].id) as DataResult.Success).data.map { it.centuryId })
        // Only one style id is expected for this panel.
        assertEquals(listOf(2L), (dataSource.getPanelStylesByPanelId(panels[3].id) as DataResult.Success).data.map { it.styleId })
        // Compared as a set because the order of the color rows is not checked.
        assertEquals(setOf(4L, 5L, 8L), (dataSource.getPanelColorsByPanelId(panels[3].id) as DataResult.Success).data.map { it.colorId }.toSet())
        // updatedAt is the value served as the latest update time, and is written only by the
        // download.
        assertEquals("2024-05-20 10:30:00", (BaseApplication.getAppSettingsUseCase() as GetAppSettingsResult.Success).data.updatedAt)
    }

    @Test
    fun withoutConnectionItSaysUnavailable() = runBlocking {
        // With no active network info the use case sees no connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        // The flow is expected to emit exactly one result and then complete, with no download
        // attempted.
        assertEquals(listOf(LoadRemoteDataResult.InternetConnectionUnavailable), BaseApplication.loadRemoteDataUseCase().toList())
    }
}
