/*
 * Drives MainActivity through the real BaseApplication on seeded and downloaded sample content.
 * The tests cover the panel grid, the text and bottom-sheet filters, language switching, the side
 * menu and the leave dialog. seedAndLaunch rebuilds the application state before every test and
 * launches the activity once the data is ready. Tests then act through views and wait with
 * waitUntil, which pumps the main looper and the drawer's slide until a condition holds or 20
 * seconds pass. The helpers look up views, the adapter's list and settings again on every call,
 * because rows and texts are rebound as data changes.
 */
package com.zalnobex.azulejar.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.application.data.CenturyData
import com.zalnobex.azulejar.application.data.ColorData
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.application.data.StyleData
import com.zalnobex.azulejar.ui.information.InformationActivity
import com.zalnobex.azulejar.ui.main.MainActivity
import com.zalnobex.azulejar.ui.panel_details.PanelDetailsActivity
import com.zalnobex.azulejar.ui.panel_list.PanelListAdapter
import com.zalnobex.azulejar.ui.project.ProjectActivity
import com.zalnobex.azulejar.ui.web_application.WebApplicationActivity
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsResult
import com.zalnobex.domain.use_case.get_centuries.GetCenturiesResult
import com.zalnobex.domain.use_case.get_colors.GetColorsResult
import com.zalnobex.domain.use_case.get_styles.GetStylesResult
import java.time.Duration
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The main screen through the real BaseApplication, on data seeded as the splash and the download do.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun seedAndLaunch() {
        // Dropping the singletons before onCreate means this test works on the ones that onCreate
        // builds, not on ones left by an earlier test.
        dropAppSingletons()
        app.onCreate()
        giveInternet()
        // the splash's start in English, then the download (content server replacement) and the caches again
        seedApp(LanguageData.createEnglishLanguage().id)
        runBlocking {
            // collect() runs the download flow to completion. initializeAppDataUseCase then loads
            // the caches again, now holding the downloaded content.
            BaseApplication.loadRemoteDataUseCase().collect()
            BaseApplication.initializeAppDataUseCase()
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The sample content has four panels, so the launch is done only once the adapter holds
        // all of them.
        waitUntil { panels().size == 4 }
    }

    private fun waitUntil(condition: () -> Boolean) {
        // The deadline is wall-clock time because the data work runs on real threads.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // check throws IllegalStateException("timed out"), so a condition that never holds
            // fails the test instead of hanging it.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawer().computeScroll() // no frames are drawn here: the drawer's slide moves on in computeScroll
            Thread.sleep(5)
        }
    }

    /**
     * Returns only the rows currently laid out, not the adapter's full list. A missing
     * RecyclerView gives an empty list.
     */
    private fun list(id: Int) = activity.findViewById<RecyclerView?>(id)?.children?.toList().orEmpty()
    /**
     * Unlike list, this reads the adapter's data, which is complete whether or not rows are laid
     * out.
     */
    private fun panels() = (activity.findViewById<RecyclerView?>(R.id.view_panel_list_panels_recycler_view)
        ?.adapter as PanelListAdapter?)?.currentList.orEmpty()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Blocks on the suspend use case, so every call reads the stored settings afresh.
     */
    private fun settings() = (runBlocking { BaseApplication.getAppSettingsUseCase() } as GetAppSettingsResult.Success).data
    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next started
     * activity or null.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity?.component?.className
    private fun drawer() = activity.findViewById<DrawerLayout>(R.id.activity_main_drawer_layout)
    private fun filter(id: Int, title: String) =
        list(id).firstOrNull { item -> (item as ViewGroup).children.any { (it as? TextView)?.text == title } }

    // the toolbar's home (menu) button
    private fun openMenu() {
        // The toolbar's home item is clicked through the shadow activity's menu.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        waitUntil { drawer().isDrawerOpen(GravityCompat.START) }
    }
    /**
     * Only a dialog still showing counts, so a dismissed dialog reads as null.
     */
    private fun dialog() = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    @Test
    fun panelsAreListedInAGridAndPickingOneSelectsItAndOpensItsDetails() {
        // Waits for laid-out rows and not just data, since a row is clicked below.
        waitUntil { list(R.id.view_panel_list_panels_recycler_view).size == 4 }
        val grid = activity.findViewById<RecyclerView>(R.id.view_panel_list_panels_recycler_view)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // The click waits until every row's image has a drawable, so the rows are fully bound.
        waitUntil { list(R.id.view_panel_list_panels_recycler_view).all { it.findViewById<ImageView>(R.id.view_panel_image).drawable != null } }
        // This is the second row. The settings must then hold the id of the adapter's second
        // panel.
        list(R.id.view_panel_list_panels_recycler_view)[1].performClick()
        waitUntil { settings().currentPanelId == panels()[1].id }
        // Polling nextStarted consumes intents, so any other activity started first is dropped and
        // the wait goes on.
        waitUntil { nextStarted() == PanelDetailsActivity::class.java.name }
    }

    @Test
    fun aTextFilterChipNarrowsThePanelsAndRemovingItRestoresThem() {
        // "Luzia" matches exactly one of the four sample panels.
        activity.findViewById<EditText>(R.id.view_free_search_edit_text).setText("Luzia")
        activity.findViewById<View>(R.id.view_free_search_search_btn).performClick()
        // Both the panel list and the chip list must update before the name is checked.
        waitUntil { panels().size == 1 && list(R.id.view_free_search_text_filters_recycler_view).size == 1 }
        assertEquals("Miradouro de Santa Luzia", panels()[0].name)
        // Removing the only chip has to bring all four panels back.
        list(R.id.view_free_search_text_filters_recycler_view)[0].findViewById<View>(R.id.view_text_filter_remove_btn).performClick()
        waitUntil { panels().size == 4 && list(R.id.view_free_search_text_filters_recycler_view).isEmpty() }
    }

    @Test
    fun centuryStyleAndColourFiltersInTheBottomSheetNarrowThePanels() {
        activity.findViewById<View>(R.id.view_free_search_filters_btn).performClick()
        // The bottom sheet's behaviour is taken from the layout that holds the filter fragment.
        val sheet = BottomSheetBehavior.from(activity.findViewById<View>(R.id.activity_main_filter_list_fragment_layout))
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        // sample content: 19th Century, Anthropomorphic and Green each mark two of the four panels
        mapOf(R.id.view_filter_list_century_filters_recycler_view to "19th Century",
            R.id.view_filter_list_style_filters_recycler_view to "Anthropomorphic",
            R.id.view_filter_list_color_filters_recycler_view to "Green").forEach { (id, title) ->
            waitUntil { filter(id, title) != null }
            // Each filter is switched on and then off. All four panels must return before the next
            // kind is tried, so filters never combine.
            filter(id, title)!!.performClick()
            waitUntil { panels().size == 2 }
            // The row is looked up again, since the list may have rebound after the first click.
            filter(id, title)!!.performClick()
            waitUntil { panels().size == 4 }
        }
        activity.findViewById<View>(R.id.view_filter_list_close_btn).performClick()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_HIDDEN }
    }

    @Test
    fun theCenturyStyleAndColourListsFollowALanguageSwitchMadeWhileTheyAreOpen() = runBlocking {
        val pt = LanguageData.createPortugueseLanguage().id
        // Each flow is reduced to its set of titles. stateIn starts the collectors in this
        // runBlocking scope before the language changes, so they see a switch made while they are
        // open.
        val shown = listOf(
            BaseApplication.getCenturiesUseCase().mapNotNull { (it as? GetCenturiesResult.Success)?.data?.map { item -> item.title }?.toSet() },
            BaseApplication.getStylesUseCase().mapNotNull { (it as? GetStylesResult.Success)?.data?.map { item -> item.title }?.toSet() },
            BaseApplication.getColorsUseCase().mapNotNull { (it as? GetColorsResult.Success)?.data?.map { item -> item.title }?.toSet() }
        ).map { it.stateIn(this) }
        BaseApplication.selectLanguageUseCase(pt)
        // The expected titles come from the same seed data, looked up by the Portuguese language
        // id.
        val portuguese = listOf(CenturyData.createCenturies()[pt]!!.map { it.title }.toSet(),
            StyleData.createStyles()[pt]!!.map { it.title }.toSet(), ColorData.createColors()[pt]!!.map { it.title }.toSet())
        // first suspends until each flow shows exactly the Portuguese titles. withTimeout fails
        // the test if that takes longer than 10 seconds.
        withTimeout(10_000) { shown.zip(portuguese).forEach { (titles, expected) -> titles.first { it == expected } } }
        // The stateIn collectors would keep runBlocking alive, so cancelling them lets the test
        // return.
        coroutineContext.cancelChildren()
    }

    @Test
    fun theSideMenuSwitchesTheLanguageOfDataAndTexts() {
        assertEquals("Map", text(R.id.activity_main_map_btn))
        openMenu()
        // The language buttons are labelled with language codes.
        list(R.id.view_main_menu_languages_recycler_view).map { it as Button }.first { it.text == "pt" }.performClick()
        // The test waits for the label to change, then checks another label and the stored
        // language code.
        waitUntil { text(R.id.activity_main_map_btn) == "Mapa" }
        assertEquals("Filtros", text(R.id.view_free_search_filters_btn))
        assertEquals("pt", settings().currentLanguageCode)
        // The panels reload in the new language and must come back complete.
        waitUntil { panels().size == 4 }
    }

    @Test
    fun theSideMenuButtonsOpenInformationProjectAndWebPages() {
        mapOf(R.id.view_main_menu_information_btn to InformationActivity::class, R.id.view_main_menu_project_btn to ProjectActivity::class,
            R.id.view_main_menu_web_app_btn to WebApplicationActivity::class).forEach { (button, page) ->
            openMenu()
            activity.findViewById<View>(button).performClick()
            waitUntil { nextStarted() == page.java.name }
            waitUntil { !drawer().isDrawerOpen(GravityCompat.START) }
        }
    }

    @Test
    fun backAsksToLeaveAndOnlyYesFinishes() {
        // Back is triggered by calling onBackPressed directly, not by a key event.
        activity.onBackPressed()
        waitUntil { dialog() != null }
        assertEquals(app.getString(R.string.leave_application_message), dialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
        // The negative button only dismisses the dialog, and the activity keeps running.
        dialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { dialog() == null }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        waitUntil { dialog() != null }
        // Only the positive button leads to isFinishing.
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
    }
}
