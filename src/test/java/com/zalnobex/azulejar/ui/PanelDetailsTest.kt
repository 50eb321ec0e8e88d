/*
 * Helpers shared by the app's Robolectric tests, and the panel details screen tests. seedApp
 * replays the splash's use cases in order. seedPanels builds on it, stores two panels, a relation,
 * a location and a century through the real repository, and selects panel 1. waitUntil,
 * replaceRepository, giveInternet and uncaughtDuring let other tests drive the main looper, patch
 * BaseApplication's static repository, add a network with internet, and catch crashes.
 * PanelDetailsTest seeds before each test and builds its activity lazily, so the screen starts
 * only after the data exist.
 */
package com.zalnobex.azulejar.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.application.data.CenturyData
import com.zalnobex.azulejar.application.data.ColorData
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.application.data.StyleData
import com.zalnobex.azulejar.data.RepositoryImpl
import com.zalnobex.azulejar.device.InternetConnectionManagerImpl
import com.zalnobex.azulejar.device.LanguageManagerImpl
import com.zalnobex.azulejar.ui.panel_details.PanelDetailsActivity
import com.zalnobex.data_source.DataSourceImpl
import com.zalnobex.data_source.data_store.ApplicationDataSettingsImpl
import com.zalnobex.data_source.local.LocalDataSourceImpl
import com.zalnobex.data_source.local.database.LocalDatabase
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.model.RelatedPanel
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The splash's start: initial data, settings and caches, then the app's language. */
fun seedApp(languageId: Long): Unit = runBlocking {
    // The use cases' results are discarded, so a failing step does not stop the seeding; a test
    // notices it only later, through wrong or missing data on screen.
    BaseApplication.configureInitialAppDataUseCase(LanguageData.createLanguages(), CenturyData.createCenturies(),
        StyleData.createStyles(), ColorData.createColors())
    // Portuguese is passed here whatever languageId is; the requested language takes effect only
    // through selectLanguageUseCase below.
    BaseApplication.configureAppSettingsUseCase(BaseApplication.getApplicationFilesDir(),
        LanguageData.createPortugueseLanguage(), LanguageData.createLanguages())
    BaseApplication.initializeAppDataUseCase()
    BaseApplication.selectLanguageUseCase(languageId)
    // The lambda's last expression would otherwise be the result of selectLanguageUseCase; the
    // explicit Unit makes runBlocking return the declared type.
    Unit
}

/** The current panel (1) with a related panel (2), a location and a century, in English. */
fun seedPanels(): Unit = runBlocking {
    val app = RuntimeEnvironment.getApplication()
    val en = LanguageData.createEnglishLanguage().id
    seedApp(en)
    val repository = RepositoryImpl.getInstance(app, app.packageName)
    // Every field that a test reads back carries the id: panel 1 gets the name "Panel 1", the date
    // "1751", "Resume 1" and "Description 1". The list fields are empty and the two nullable ones
    // are null.
    fun panel(id: Long) = Panel(id, "uuid-$id", "Panel $id", "", "175$id", "", true, "Resume $id",
        "Description $id", emptyList(), null, null, emptyList(), emptyList())
    repository.savePanel(panel(1), en)
    repository.savePanel(panel(2), en)
    // This single relation gives panel 1 the one related-panel item that the details tests count
    // and tap to reach panel 2.
    repository.saveRelatedPanel(RelatedPanel(1, 2, 1))
    // Only panel 1 gets a location, with id 7, which the focus test expects in the settings after
    // tapping it. Panel 2 has none, so its locations section is expected to be hidden.
    repository.savePanelLocation(PanelLocation(7, "Rua das Flores", 38.7, -9.1, 1))
    // This century row is what gives panel 1 its three text-filter chips in the first details
    // test.
    repository.savePanelCentury(PanelCentury(1, 1, 4))
    // Selected last, after both panels are saved, so panel 1 is the panel the details screen opens
    // with.
    BaseApplication.selectPanelUseCase(1)
    Unit
}

/** Runs the main looper until [done] holds (the repository answers on its own threads). */
fun waitUntil(done: () -> Boolean) {
    // Gives the condition up to 10 seconds. Each pass idles the main looper so that results posted
    // from background threads get delivered, then sleeps 20 ms. The final assert evaluates done
    // once more, so a condition that became true right at the deadline still passes.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue("condition not met in time", done())
}

/** The app's singletons outlive a test: dropped, so the next BaseApplication.onCreate builds them (and its network callback) anew. */
fun dropAppSingletons() = listOf(RepositoryImpl::class, DataSourceImpl::class, LocalDataSourceImpl::class, LocalDatabase::class,
    ApplicationDataSettingsImpl::class, InternetConnectionManagerImpl::class, LanguageManagerImpl::class)
    .forEach { it.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null) }

/** Puts [replace] of the app's repository in its place, for the use cases that the screens build after this. */
fun replaceRepository(replace: (Repository) -> Repository) {
    // The field is read and written with a null receiver, so it is a static field. The wrapper
    // gets the current repository, so a delegating object can override single calls and forward
    // the rest, as SplashScreenTest does.
    val field = BaseApplication::class.java.getDeclaredField("repository").apply { isAccessible = true }
    field.set(null, replace(field.get(null) as Repository))
}

/** Robolectric's default network has no INTERNET capability; without it the app rightly says it is offline. */
fun giveInternet() {
    // The active network's capabilities are replaced by a fresh set whose only capability is
    // INTERNET.
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
        .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/** Runs [block] and returns what it left uncaught on this, the main, thread: what would close the app on a device. */
fun uncaughtDuring(block: () -> Unit): List<Throwable> {
    // The previous handler is restored in finally, even if block throws. An exception thrown
    // straight out of block still reaches the caller; only those that go to the thread's uncaught
    // handler are collected.
    val thread = Thread.currentThread()
    val handler = thread.uncaughtExceptionHandler
    val uncaught = mutableListOf<Throwable>()
    thread.setUncaughtExceptionHandler { _, error -> uncaught += error }
    try { block() } finally { thread.uncaughtExceptionHandler = handler }
    return uncaught
}

@RunWith(RobolectricTestRunner::class)
class PanelDetailsTest {

    /**
     * By lazy, the activity is built at its first use inside a test, after setUp has run
     * seedPanels. setup() takes it through create, start and resume.
     */
    private val controller by lazy { Robolectric.buildActivity(PanelDetailsActivity::class.java).setup() }
    private val activity get() = controller.get()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Only the RecyclerView's attached child views are seen, so the list stays empty until the
     * adapter has data and a layout pass has run; this is why the tests wait for isNotEmpty before
     * tapping.
     */
    private fun itemsOf(id: Int) = activity.findViewById<RecyclerView>(id).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) } }

    @Before
    fun setUp() = seedPanels()

    @Test
    fun showsTheCurrentPanelWithItsChipsRelatedPanelsAndLocations() {
        // The title is taken as the sign that panel 1 has loaded; the other fields are then read
        // directly, without waiting.
        waitUntil { text(R.id.view_panel_details_title) == "Panel 1" }
        assertEquals("1751", text(R.id.view_panel_details_date_description))
        assertEquals("Resume 1", text(R.id.view_panel_details_short_description))
        assertEquals("Description 1", text(R.id.view_panel_details_long_description))
        // The chips come from panel 1's single century row, read from the item views in their
        // on-screen order.
        assertEquals(listOf("XVIII", "18", "18th Century"), itemsOf(R.id.view_panel_details_panel_text_filters_recycler_view)
            .map { it.findViewById<TextView>(R.id.view_panel_text_filter_title).text.toString() })
        assertEquals(listOf("Rua das Flores"), itemsOf(R.id.view_panel_details_locations_recycler_view)
            .map { (it as Button).text.toString() })
        assertEquals(1, itemsOf(R.id.view_panel_details_related_panels_recycler_view).size)
    }

    @Test
    fun tappingARelatedPanelShowsItInPlace() {
        waitUntil { itemsOf(R.id.view_panel_details_related_panels_recycler_view).isNotEmpty() }
        // Tapping the related panel's item is expected to replace the shown panel inside the same
        // activity, not to open a new screen.
        itemsOf(R.id.view_panel_details_related_panels_recycler_view)[0].performClick()
        waitUntil { text(R.id.view_panel_details_title) == "Panel 2" }
        // Panel 2 was seeded without a location, so the whole locations section is expected to be
        // gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_panel_details_locations_layout).visibility)
    }

    @Test
    fun theFocusButtonAndALocationStoreWhatToFocusAndFinish() {
        waitUntil { itemsOf(R.id.view_panel_details_locations_recycler_view).isNotEmpty() }
        // The focus button stores panel 1's id for the map and then finishes the screen.
        activity.findViewById<Button>(R.id.view_panel_details_focus_btn).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(1L, settings().panelIdToFocusOnMap)
        // The activity is finishing, but its views still take clicks, so the location tap is tried
        // on the same instance. The wait is on the stored setting because it is written
        // asynchronously.
        itemsOf(R.id.view_panel_details_locations_recycler_view)[0].performClick()
        waitUntil { settings().locationIdToFocusOnMap == 7L }
    }

    /**
     * The cast throws if the settings cannot be loaded, which fails the calling test.
     */
    private fun settings() = runBlocking { (BaseApplication.getAppSettingsUseCase() as GetAppSettingsResult.Success).data }
}
