/*
 * Hosts the main screen. After Hilt injects the view-model factories, onCreate pads the root view
 * for system bars and cutouts, builds MainViewModel, and launches one coroutine per collector;
 * each coroutine runs only while the activity is at least STARTED. Navigation requests flow from
 * NavigationViewModel into MainActivityNavigationCollector, which acts on them through
 * MainMenuActions and then resets the request to IDLE. The start, resume and pause callbacks post
 * EventBus events that pause or resume players, and onStart also shows or hides a connection
 * warning depending on isOnline. Data initialization is requested in onCreate, after all
 * collectors are registered.
 */
package com.zalnobex.azulejar.ui.main

import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.zalnobex.azulejar.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

private const val MAP_FRAGMENT: String = "com.zalnobex.azulejar.ui.main.map_fragment"
private const val FILTER_LIST_FRAGMENT: String = "com.zalnobex.azulejar.ui.main.filter_list_fragment"
private const val PANEL_LIST_FRAGMENT: String = "com.zalnobex.azulejar.ui.main.panel_list_fragment"
private const val FREE_SEARCH_FRAGMENT: String = "com.zalnobex.azulejar.ui.main.free_search_fragment"
private const val LEAVE_APPLICATION_DIALOG: String = "com.zalnobex.azulejar.ui.main.leave_application_dialog"
private const val UNEXPECTED_ERROR_DIALOG: String = "com.zalnobex.azulejar.ui.main.unexpected_error_dialog"
private const val LANGUAGE_SELECTION_ERROR_DIALOG: String = "com.zalnobex.azulejar.ui.main.language_selection_error_dialog"

@Suppress("unused")
@AndroidEntryPoint
class MainActivity : AppCompatActivity( R.layout.activity_main ) {

    /**
     * Hilt sets this through its setter during super.onCreate, so it can only be read after that
     * call.
     */
    @set:Inject
    lateinit var _navigationViewModelFactory: NavigationViewModel.Factory
    /**
     * viewModels() creates this lazily with the default factory on first access, which happens
     * inside the navigation collector once the activity is started.
     */
    private val _navigationViewModel: NavigationViewModel by viewModels()

    private val _mainMenuActions: MainMenuActions = MainMenuActions( )

    @set:Inject
    lateinit var _mainViewModelFactory: MainViewModelFactory
    /**
     * Assigned in onCreate from _mainViewModelFactory; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _mainViewModel: MainViewModel

    /**
     * Becomes true in onCreate right after data initialization is requested; onResume posts
     * ResumeSelectedPlayerEvent only while it is true.
     */
    private var _hasTriggeredInitializeAppData: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate( savedInstanceState )

        // Content now draws behind the status and navigation bars, which is why the insets
        // listener below pads the root view.
        enableEdgeToEdge( )

        // The first child of the content frame is the root of activity_main, inflated from the
        // layout passed to the constructor.
        val rootView: View = findViewById<ViewGroup>( android.R.id.content ).getChildAt( 0 )
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView,
        ) { view: View, windowInsets: WindowInsetsCompat ->
            val insets: Insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars( ) or WindowInsetsCompat.Type.displayCutout( ),
            )
            // Pads each side by the combined system-bar and cutout inset so content stays clear of
            // both; for example, a 24 px status bar gives top = 24.
            view.updatePadding(
                top = insets.top,
                bottom = insets.bottom,
                left = insets.left,
                right = insets.right,
            )
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }

        // Uses the injected factory rather than viewModels(), so MainViewModel gets its use cases
        // from MainViewModelFactory. The provider returns the same instance for this activity
        // across configuration changes.
        _mainViewModel = ViewModelProvider( this, _mainViewModelFactory )[ MainViewModel::class.java ]

        // Every collector follows the same pattern. repeatOnLifecycle(STARTED) starts collect at
        // onStart, cancels it at onStop and starts it again on the next onStart, so this work
        // never runs while the activity is stopped.
        MainActivityNavigationCollector( activity = this ).let { navigationCollector: MainActivityNavigationCollector ->
            lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    navigationCollector.collect( )
                }
            }
        }

        MainActivitySupportFragmentResultCollector( activity = this ).let { supportFragmentResultCollector: MainActivitySupportFragmentResultCollector ->
            lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    supportFragmentResultCollector.collect( )
                }
            }
        }

        MainActivityAreExotericipsFragmentsLoadedCollector(
            activity = this,
        ).let { areExotericipsFragmentsLoadedCollector: MainActivityAreExotericipsFragmentsLoadedCollector ->
            lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    areExotericipsFragmentsLoadedCollector.collect( )
                }
            }
        }

        MainActivityIsInitializingExotericipsDataCollector(
            activity = this,
        ).let { isInitializingExotericipsDataCollector: MainActivityIsInitializingExotericipsDataCollector ->
            lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    isInitializingExotericipsDataCollector.collect( )
                }
            }
        }

        MainActivityUnexpectedErrorCollector( activity = this ).let { unexpectedErrorCollector: MainActivityUnexpectedErrorCollector ->
            lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    unexpectedErrorCollector.collect( )
                }
            }
        }

        MainActivityLanguageErrorCollector( activity = this ).let { languageErrorCollector: MainActivityLanguageErrorCollector ->
            lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    languageErrorCollector.collect( )
                }
            }
        }

        MainActivityLeaveApplicationCollector( activity = this ).let { leaveApplicationCollector: MainActivityLeaveApplicationCollector ->
            lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    leaveApplicationCollector.collect( )
                }
            }
        }

        // collectLatest cancels an unfinished MainActivityPresentFreeSearchAction when a new value
        // arrives, and a fresh action object is built for every value.
        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                _mainViewModel.presentFreeSearchFragment.collectLatest { presentFreeSearchFragment ->
                    MainActivityPresentFreeSearchAction( activity = this@MainActivity )( presentFreeSearchFragment )
                }
            }
        }

        // Called after the collectors are registered; they begin collecting only once onCreate
        // returns and the activity reaches STARTED. This runs on every onCreate, including
        // recreation after a configuration change.
        _mainViewModel.initializeExotericipsData( )
        _hasTriggeredInitializeAppData = true
        _mainViewModel.getCurrentLanguageContext( )
    }

    override fun onStart() {
        super.onStart()

        val warningText: TextView = findViewById<TextView>( R.id.activity_main_connection_warning )
        // Starts a transition on the warning's parent so the visibility change below is animated
        // instead of applied instantly.
        TransitionManager.beginDelayedTransition(warningText.parent as ViewGroup, AutoTransition())

        // When offline, this only shows the warning; the PauseAllPlayersEvent below is posted only
        // when online.
        if ( !isOnline( this ) ) {
            warningText.vis()
        } else {
            warningText.gone()
            // EventBus delivers this to the subscribers registered at this moment, and the Object
            // payload carries no data. Because onResume follows onStart, this pause-all event
            // comes before ResumeSelectedPlayerEvent on the online path.
            EventBus.getDefault( ).post( PauseAllPlayersEvent( Object( ) ) )
        }
    }

    override fun onResume() {
        super.onResume( )
        if ( _hasTriggeredInitializeAppData ) {
            EventBus.getDefault( ).post( ResumeSelectedPlayerEvent( Object( ) ) )
        }
    }

    override fun onPause() {
        // Posted before super.onPause runs, so subscribers receive it before the base class
        // finishes pausing.
        EventBus.getDefault( ).post( PauseSelectedPlayerEvent( Object( ) ) )
        super.onPause()
    }

    /**
     * This class is nested rather than inner, so it reaches the activity's private members through
     * the explicit activity reference. Each non-IDLE branch performs its action and then calls
     * resetToIdle, so the stored navigation returns to IDLE after each request is handled.
     */
    class MainActivityNavigationCollector (
        private val activity: MainActivity,
    ) {

        suspend fun collect() {
            activity._navigationViewModel.currentNavigation
                .collectLatest { currentNavigation ->
                    when (currentNavigation) {
                        MainActivityCurrentNavigation.IDLE -> {
                            /* Nothing to do. */
                        }
                        MainActivityCurrentNavigation.PRESENT_MAIN_MENU -> {
                            // Looks up the fragment currently in the content container. Only when
                            // it is a MapFragment is its map set to ANY_ZOOM before the menu
                            // opens.
                            val focusedFragment: Fragment? = activity.supportFragmentManager.findFragmentById(
                                R.id.activity_main_fragment_content,
                            )
                            if (focusedFragment is MapFragment) {
                                focusedFragment.setMapState(MapState.ANY_ZOOM)
                            }
                            activity._mainMenuActions.present( context = activity )
                            activity._navigationViewModel.resetToIdle()
                        }
                        MainActivityCurrentNavigation.PRESENT_PROJECT_DETAILS -> {
                            activity._mainMenuActions.presentProjectDetails( context = activity )
                            activity._navigationViewModel.resetToIdle()
                            // Only the project and information branches hide the action bar; the
                            // main menu, web app and redraw branches leave it as it is.
                            activity.supportActionBar?.hide( )
                        }
                        MainActivityCurrentNavigation.PRESENT_INFORMATION_DETAILS -> {
                            activity._mainMenuActions.presentInformationDetails( activity )
                            activity._navigationViewModel.resetToIdle()
                            activity.supportActionBar?.hide( )
                        }
                        MainActivityCurrentNavigation.PRESENT_WEB_APP -> {
                            activity._mainMenuActions.presentWebApp( context = activity )
                            activity._navigationViewModel.resetToIdle()
                        }
                        MainActivityCurrentNavigation.DRAW_FOCUSED_FRAGMENT -> {
                            activity.reDrawFocusedFragment( )
                            activity._navigationViewModel.resetToIdle()
                        }
                    }
                }
        }

    }

}
