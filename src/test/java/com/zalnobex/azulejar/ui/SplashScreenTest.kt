/*
 * Drives the splash screen from a freshly started application: each test drops the singletons,
 * calls onCreate again, then builds SplashScreenActivity and follows what the app does after a
 * language is picked. The class's own waitUntil advances the main looper's clock and throws after
 * 30 seconds, and pause lets the app run on for three seconds. Failures are forced either by
 * wrapping the repository before the screen is built, or by changing the shadowed network.
 */
package com.zalnobex.azulejar.ui

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.ui.main.MainActivity
import com.zalnobex.azulejar.ui.panel_list.PanelListAdapter
import com.zalnobex.azulejar.ui.splash_screen.SplashScreenActivity
import com.zalnobex.data_source.data_store.ApplicationDataSettingsImpl
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import java.time.Duration
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The start through the real BaseApplication: seeding, language list, download, error dialog, the main screen it opens.
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    // The app's singletons outlive a test; dropped here so the application builds them anew.
    @Before
    fun freshApplication() {
        dropAppSingletons()
        // Robolectric has already created the application before this method runs, so onCreate is
        // called again by hand, now that the singletons are gone.
        app.onCreate()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor moves the looper's clock forward, so messages posted with a delay also run,
            // not only those due now. check throws IllegalStateException with "timed out" rather
            // than an assertion error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** A user's look at the screen: the app runs on for three seconds. */
    private fun pause() {
        val end = System.currentTimeMillis() + 3_000
        // Each pass sleeps about 5 ms but advances the looper clock by 50 ms, so three seconds of
        // wall time move the app's clock forward by up to about 30 seconds.
        waitUntil { System.currentTimeMillis() >= end }
    }

    private fun chooseLanguage(code: String): SplashScreenActivity {
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        var button: Button? = null
        waitUntil {
            // The lookup is nullable because the language list may not be inflated yet. A button
            // is matched by its text being the language code.
            button = activity.findViewById<RecyclerView?>(R.id.view_language_list_languages_recycler_view)
                ?.children?.map { it as Button }?.firstOrNull { it.text == code }
            button != null
        }
        // The button is never null here: waitUntil returns only once the lambda has found and
        // stored it.
        button!!.performClick()
        return activity
    }

    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun choosingALanguageStoresItAndMovesOnToTheDownload() {
        val activity = chooseLanguage("pt")
        // The download fragment's view appearing marks the move from choosing a language to
        // downloading.
        waitUntil { activity.findViewById<android.view.View?>(R.id.fragment_download_application_content_view) != null }
        val stored = runBlocking { ApplicationDataSettingsImpl.getInstance(app, app.packageName).getAppSettings() }
        assertEquals("pt", stored.currentLanguageCode)
        // No download has completed yet, so updatedAt still holds its empty default.
        assertEquals("", stored.updatedAt)
    }

    @Test
    fun startUpFailureShowsTheErrorDialogWhoseButtonFinishes() {
        // Every call except getAppSettings is forwarded to the real repository, so only loading
        // the settings fails.
        replaceRepository { repository -> object : Repository by repository {
            override suspend fun getAppSettings() = RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        } }
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitUntil { dialogMessage() != null }
        assertEquals(app.getString(R.string.unexpected_error_message), dialogMessage())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The error dialog's negative button is expected to finish the splash.
        waitUntil { activity.isFinishing }
    }

    @Test
    fun downloadedDataThatCannotBeLoadedShowsTheErrorDialogInsteadOfTheMainScreen() {
        // The content is downloaded into the local data first, with a network that has internet,
        // so the later start does not need the download and instead reaches loading the panels,
        // which the wrapper below makes fail.
        giveInternet()
        seedApp(LanguageData.createEnglishLanguage().id)
        // collect() drains the flow, so the download has finished before the repository is
        // replaced.
        runBlocking { BaseApplication.loadRemoteDataUseCase().collect() }
        replaceRepository { repository -> object : Repository by repository {
            override suspend fun initializePanels(languageId: Long) = RepositoryResult.Error(Repository.Error.LOADING_MODEL_ERROR)
        } }
        val splash = chooseLanguage("en")
        waitUntil { dialogMessage() != null }
        assertEquals(app.getString(R.string.unexpected_error_message), dialogMessage())
        // No activity was started, so the main screen was never opened after the error.
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun withoutConnectionTheDownloadShowsTheUnavailableMessage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With no active network info the device counts as offline, in contrast to giveInternet,
        // which adds a network with INTERNET.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        chooseLanguage("en")
        waitUntil { dialogMessage() != null }
        assertEquals(app.getString(R.string.network_connection_unavailable_message), dialogMessage())
    }

    @Test
    fun switchingTheLanguageWhileTheMapShowsLeavesTheMapAndTheListShowingThePanels() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        giveInternet()
        val splash = chooseLanguage("en")
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity below can
        // still take it.
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        pause()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // Robolectric does not launch the started intent, so MainActivity is built by hand.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Counts the features across all sources of the map's style; this stays null while the map
        // view or its style is not ready, so waiting for 5 simply keeps looping.
        fun markers() = main.findViewById<com.mapbox.maps.MapView?>(R.id.view_map_mapbox_view)?.getMapboxMap()
            ?.getStyle()?.sources?.values?.sumOf { it.data?.features()?.size ?: 0 }
        fun panels() = (main.findViewById<RecyclerView?>(R.id.view_panel_list_panels_recycler_view)?.adapter as PanelListAdapter?)
            ?.currentList?.size
        val drawer = main.findViewById<DrawerLayout>(R.id.activity_main_drawer_layout)
        main.findViewById<View>(R.id.activity_main_map_btn).performClick()
        waitUntil { markers() == 5 }
        pause()

        val uncaught = uncaughtDuring {
            shadowOf(main).clickMenuItem(android.R.id.home)
            // computeScroll steps the drawer's opening animation on; isDrawerOpen turns true only
            // once it has settled.
            waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
            pause()
            main.findViewById<RecyclerView>(R.id.view_main_menu_languages_recycler_view).children.map { it as Button }
                .first { it.text == "pt" }.performClick()
            pause()
            // The list button's Portuguese label is the sign that the language switch has reached
            // the main screen.
            waitUntil { main.findViewById<TextView>(R.id.activity_main_list_btn).text == "Lista" }
            waitUntil { markers() == 5 }
            main.findViewById<View>(R.id.activity_main_list_btn).performClick()
            waitUntil { panels() == 4 }
        }
        // Comparing with an empty list prints every caught throwable if the switch crashed
        // anything.
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
