/*
 * Robolectric tests of the map reached from MainActivity, run against the sample content that the
 * setup downloads. Each test starts from fresh app singletons: the application is rebuilt, given a
 * connection, seeded with English and made to finish the remote download. Only then does a test
 * open the activity, mostly through the map button. Map drawing, camera moves and navigation
 * finish asynchronously, so every check polls through runUntil before asserting on markers, the
 * camera, started activities, dialogs, views or the stored settings. The helpers read the activity
 * that openMain or openMain's caller last built.
 */
package com.zalnobex.azulejar.ui

import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.locationcomponent.location
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.ui.main.MainActivity
import com.zalnobex.azulejar.ui.panel_details.PanelDetailsActivity
import com.zalnobex.azulejar.ui.permissions.CAMERA_PERMISSIONS_TYPE
import com.zalnobex.azulejar.ui.permissions.RequestPermissionsFragment
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsResult
import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The map through the main screen, on the sample content (stubs/content) downloaded by the app's use cases.
@RunWith(RobolectricTestRunner::class)
class MapTest {

    /**
     * Re-read on each access, so it always yields the application that RuntimeEnvironment
     * currently holds.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)
    /**
     * Set only by openMain, so the view, mapView, map and markers helpers throw
     * UninitializedPropertyAccessException if a test calls them first.
     */
    private lateinit var activity: MainActivity

    // The app's singletons outlive a test: dropped before (the application builds them, and its network callback,
    // anew) and after (the next test gets no downloaded content).
    @After
    fun dropSingletons() = dropAppSingletons()

    @Before
    fun seedAndDownload() {
        dropSingletons()
        // Must follow dropSingletons, so that onCreate builds the singletons that seedApp and the
        // use cases below read.
        app.onCreate()
        giveInternet()
        // Lets work posted to the main looper run before the app is seeded.
        shadowOf(Looper.getMainLooper()).idle()
        seedApp(LanguageData.createEnglishLanguage().id)
        // toList collects the flow to its end, so the content is fully downloaded before any test
        // opens an activity.
        runBlocking { BaseApplication.loadRemoteDataUseCase().toList() }
    }

    /**
     * Waits at most 10 s of wall time. Each round advances the main looper's clock by 50 ms, then
     * sleeps 10 ms of real time for work on other threads. The final check evaluates done() once
     * more, so a timeout fails the test instead of passing silently.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals("condition met in time", true, done())
    }

    private fun openMain() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun openMap() {
        openMain()
        // The map opens only after this click, so openMain alone does not switch to it.
        activity.findViewById<Button>(R.id.activity_main_map_btn).performClick()
    }

    private fun view(id: Int): View? = activity.findViewById(id)

    /**
     * Null until the map's layout is inflated, which is why callers use safe calls inside
     * runUntil.
     */
    private fun mapView(): com.mapbox.maps.MapView? = activity.findViewById(R.id.view_map_mapbox_view)

    private fun map(): MapboxMap? = mapView()?.getMapboxMap()

    /** The markers on the map: panel id, longitude, latitude. */
    private fun markers() = map()?.getStyle()?.sources?.values?.flatMap { it.data?.features().orEmpty() }
        ?.map { Triple(it.getStringProperty("id").toLong(), (it.geometry() as Point).longitude(), (it.geometry() as Point).latitude()) }
        ?.toSet()

    /**
     * Throws ClassCastException if the use case returns anything other than Success.
     */
    private fun settings() = (runBlocking { BaseApplication.getAppSettingsUseCase() } as GetAppSettingsResult.Success).data

    @Test
    fun theMapShowsOneMarkerPerLocationOfTheFilteredPanels() {
        openMap()
        // Estação do Parque (4) stands at two places
        runUntil { markers()?.size == 5 }
        // Four panels give five markers because panel 4 has two locations. The comparison is
        // between sets, so marker order doesn't matter.
        assertEquals(setOf(Triple(1L, -9.1302, 38.7118), Triple(2L, -9.1421, 38.7112), Triple(3L, -9.1355, 38.7226),
            Triple(4L, -9.1503, 38.7297), Triple(4L, -9.1497, 38.7303)), markers())

        // The filter leaves only panel 3, and the check waits until the map's sources are redrawn
        // to match.
        runBlocking { BaseApplication.addTextFilterUseCase("Lamego") }
        runUntil { markers() == setOf(Triple(3L, -9.1355, 38.7226)) }
    }

    @Test
    fun aTapOnAMarkerOpensThatPanelsDetails() {
        openMap()
        runUntil { markers()?.size == 5 }
        // zoomed in past the clusters, over Fábrica Viúva Lamego (3); its icon stands above its point
        val lamego = Point.fromLngLat(-9.1355, 38.7226)
        map()!!.setCamera(CameraOptions.Builder().center(lamego).zoom(18.0).build())
        val at = map()!!.pixelForCoordinate(lamego)
        val mapView = activity.findViewById<View>(R.id.view_map_mapbox_view)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A DOWN and an UP at the same point, both at time 0, make a tap; the y offset of -10
            // puts it on the icon.
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at.x.toFloat(), at.y.toFloat() - 10, 0))
        }

        // Peek leaves the intent queued, so nextStartedActivity below can still take it.
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(PanelDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Besides navigating, the tap stores the panel's id in the app settings.
        assertEquals(3L, settings().currentPanelId)
    }

    @Test
    fun aTapOnTheMapWhileThePanelsStillLoadIsLeftAlone() {
        // Wraps the real repository so that getPanels returns its result only after an extra 2 s
        // delay.
        replaceRepository { repository -> object : Repository by repository {
            override suspend fun getPanels(languageId: Long) = repository.getPanels(languageId).also { delay(2_000) }
        } }
        openMap()
        // Waits only for the style, so the tap lands while no markers are loaded yet.
        runUntil { map()?.getStyle() != null }
        val mapView = activity.findViewById<View>(R.id.view_map_mapbox_view)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 100f, 100f, 0))
        }
        // The test passes when loading still ends with all five markers after the early tap.
        runUntil { markers()?.size == 5 }
    }

    @Test
    fun aDeniedCameraPermissionsRationaleSaysWhatItAsksFor() {
        // the permissions fragment that the map hosts for the location, here asked for the camera
        openMain()
        // commitNow attaches the fragment at once, so its permission request follows.
        activity.supportFragmentManager.beginTransaction()
            .add(RequestPermissionsFragment.newInstance(CAMERA_PERMISSIONS_TYPE), null).commitNow()
        runUntil { shadowOf(activity).lastRequestedPermission != null }
        // With the rationale flag set, the denial below counts as one that should be explained.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // Passes the denial back with the request code the fragment used.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))

        runUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals("The application needs access to the device camera. Allow access?",
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun withoutConnectionTheMapUnavailableViewShows() {
        // Turns off the default network before the map opens.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        openMap()

        runUntil { view(R.id.fragment_map_unavailable_view)?.visibility == View.VISIBLE }
        // The map itself stays hidden while the unavailable view shows.
        assertEquals(View.GONE, view(R.id.fragment_map_view)!!.visibility)
    }

    @Test
    fun aLocationToFocusOpensTheMapThereAndIsCleared() {
        // as the location button of the panel details does: Rua Marquês de Fronteira (location 5)
        runBlocking { BaseApplication.focusPanelLocationOnMapUseCase(5) }
        // Only the main screen is opened here, yet the focus request still brings up the map at
        // zoom 18.
        openMain()

        runUntil { map()?.cameraState?.zoom == 18.0 }
        // Location 5 is panel 4's second point in the marker set of the first test.
        assertEquals(Point.fromLngLat(-9.1497, 38.7303), map()!!.cameraState.center)
        // -1 is the value left once the stored location has been consumed.
        assertEquals(-1L, settings().locationIdToFocusOnMap)
    }

    @Test
    fun myLocationKeepsFollowingTheDeviceAfterListThenMap() {
        // With fine location granted, the my-location button can become visible.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openMap()
        runUntil { view(R.id.view_map_my_location_btn)?.visibility == View.VISIBLE }
        // Any throwable raised during the block is collected, and the assertion at the end expects
        // none.
        val uncaught = uncaughtDuring {
            view(R.id.view_map_my_location_btn)!!.performClick()
            val device = Point.fromLngLat(-9.14, 38.71)
            // Feeds a device fix to the location component, which the camera should then follow.
            mapView()!!.location.updateDeviceLocation(device)
            runUntil { map()!!.cameraState.center == device }

            activity.findViewById<Button>(R.id.activity_main_list_btn).performClick()
            // Lets the switch to the list finish before the map is opened again.
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<Button>(R.id.activity_main_map_btn).performClick()
            runUntil { view(R.id.view_map_my_location_btn)?.visibility == View.VISIBLE }
            val moved = Point.fromLngLat(-9.13, 38.72)
            // A second fix after the round trip checks that following still works.
            mapView()!!.location.updateDeviceLocation(moved)
            runUntil { map()!!.cameraState.center == moved }
        }
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun withoutConnectionTheUnavailableViewSpeaksTheAppsLanguage() {
        // The language is chosen before the map opens, so the unavailable view is built in
        // Portuguese.
        runBlocking { BaseApplication.selectLanguageUseCase(LanguageData.createPortugueseLanguage().id) }
        shadowOf(connectivity).setDefaultNetworkActive(false)
        openMap()

        runUntil { view(R.id.fragment_map_unavailable_view)?.visibility == View.VISIBLE }
        assertEquals("O mapa não está disponível sem ligação à internet.",
            activity.findViewById<TextView>(R.id.view_map_unavailable_message).text.toString())
    }
}
