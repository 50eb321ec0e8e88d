/*
 * Hosts the map screen. It gets a MapViewModel shared across the activity, starts collectors tied
 * to its own lifecycle, and inflates a map, a map-unavailable view and a loading view. Events from
 * MapView (ready, moved, marker tapped, my-location tapped, tracking dismissed, load error) go to
 * the view model. The map's start, stop, low-memory and destroy calls follow the fragment's
 * lifecycle. The view model must exist before onCreateView runs, because that method wires
 * listeners to it and calls its initializeMap. Location permissions are asked through a child
 * fragment, and errors appear as a toast or as a child dialog that is found again by tag.
 */
package com.zalnobex.azulejar.ui.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.custom_view.LoadingView
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.map.model.LocationInfo
import com.zalnobex.azulejar.ui.permissions.LOCATION_PERMISSIONS_TYPE
import com.zalnobex.azulejar.ui.permissions.RequestPermissionsFragment
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsUseCase
import com.zalnobex.domain.use_case.get_internet_connection_state.GetInternetConnectionStateUseCase
import com.zalnobex.domain.use_case.get_panel_location.GetPanelLocationUseCase
import com.zalnobex.domain.use_case.get_panel_locations.GetPanelLocationsUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase
import com.zalnobex.domain.use_case.update_app_settings.UpdateAppSettingsUseCase

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private const val UNEXPECTED_ERROR_DIALOG =
    "com.zalnobex.azulejar.ui.map.unexpected_error_dialog"

private const val REQUEST_PERMISSIONS_FRAGMENT =
    "com.zalnobex.azulejar.ui.map.request_permissions_fragment"

/**
 * The lateinit fields below are set in onCreate and onCreateView. _languageContext is read in
 * onCreateView, so it must already hold a value by then, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
class MapFragment: Fragment() {
    companion object {
        @JvmStatic
        fun newInstance()= MapFragment()

        /**
         * These tags let childFragmentManager find a permissions fragment or error dialog that is
         * already attached, so a repeated request reuses it instead of stacking a second one.
         */
        private const val REQUEST_PERMISSIONS_FRAGMENT_TAG = "com.zalnobex.azulejar.ui.map.request_permissions_fragment"
        private const val UNEXPECTED_ERROR_DIALOG_TAG = "com.zalnobex.azulejar.ui.map.unexpected_error_dialog"
    }

    /****************************************************************************
     * Component
     ****************************************************************************/
    internal lateinit var _languageContext: Context
    /**
     * The owner is the activity, so the same instance survives recreation of this fragment and is
     * shared with anything else in that activity that asks for MapViewModel.
     */
    internal lateinit var _mapViewModel: MapViewModel

    /****************************************************************************
     * Resources
     ****************************************************************************/
    private var _toast: Toast? = null

    /****************************************************************************
     * Views
     ****************************************************************************/
    internal lateinit var _mapView: MapView
    internal lateinit var _mapUnavailableView: MapUnavailableView
    internal lateinit var _loadingView: LoadingView

    /****************************************************************************
     * Listeners
     ****************************************************************************/
    internal var _onMapFragmentListener: OnMapFragmentListener? = null

    /**
     * Kept so the listener can be attached after lookup. It is cleared when that fragment reports
     * onClosed, and in onDestroy.
     */
    private var _requestPermissionsFragment: Fragment? = null

    internal val presentMessageHandler = PresentMessageHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase = BaseApplication.getCurrentLanguageContextUseCase
        val getCurrentAppSettingsUseCase: GetCurrentAppSettingsUseCase = BaseApplication.getCurrentAppSettingsUseCase
        val updateAppSettingsUseCase: UpdateAppSettingsUseCase = BaseApplication.updateAppSettingsUseCase
        val getInternetConnectionStateUseCase: GetInternetConnectionStateUseCase = BaseApplication.getInternetConnectionStateUseCase
        val getFilteredPanelsUseCase: GetFilteredPanelsUseCase = BaseApplication.getFilteredPanelsUseCase
        val getPanelLocationsUseCase: GetPanelLocationsUseCase = BaseApplication.getPanelLocationsUseCase
        val getPanelLocationUseCase: GetPanelLocationUseCase = BaseApplication.getPanelLocationUseCase
        val selectPanelUseCase: SelectPanelUseCase = BaseApplication.selectPanelUseCase

        val mapViewModelFactory = MapViewModelFactory(getCurrentLanguageContextUseCase,
            getCurrentAppSettingsUseCase,
            updateAppSettingsUseCase,
            getInternetConnectionStateUseCase,
            getFilteredPanelsUseCase,
            getPanelLocationsUseCase,
            getPanelLocationUseCase,
            selectPanelUseCase)
        // The factory is used only when the activity has no MapViewModel yet. Otherwise the
        // existing instance comes back, built with the use cases it was first given.
        _mapViewModel = ViewModelProvider(requireActivity(), mapViewModelFactory).get(MapViewModel::class.java)

        // repeatOnLifecycle suspends until the lifecycle is destroyed, so each collector needs its
        // own launch. This one runs from CREATED and keeps running while the fragment is stopped.
        // The blocks below run only from onStart to onStop and restart on each start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeLanguageContext()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeRequestPermissions()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectPresentMessages()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeLoading()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectInitializeMap()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectLocationToFocus()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTrackMyLocation()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectLocationsToFocus()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectMarkers()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectInformActions()
            }
        }
    }

    /**
     * All three views start hidden with no animation. The view model is then asked to watch the
     * connection. When it reports Available, the view model clears any markers and sets its
     * initializeMap state to true.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        _mapView = view.findViewById(R.id.fragment_map_view)
        _mapUnavailableView = view.findViewById(R.id.fragment_map_unavailable_view)
        _loadingView = view.findViewById(R.id.fragment_map_loading_view)

        _mapView.setLanguageContext(_languageContext)
        _mapUnavailableView.setLanguageContext(_languageContext)

        _mapView.setOnMapViewListener(object: MapView.OnMapViewListener {
            // MapView calls this only after the style has loaded and its own listeners exist. The
            // view model then pushes the pending focus (the default when none is stored) and
            // starts observing panels.
            override fun onMapIsReady() {
                _mapViewModel.mapIsReady()
                // Tracking kept on from an earlier map starts once this one is ready.
                if (_mapViewModel.trackMyLocation.value) _mapView.trackMyLocation()
            }

            // The view model stores this camera center and zoom as the focus to restore if the map
            // is set up again, and drops any pending multi-location focus.
            override fun onMapMoved(location: LocationInfo) {
                _mapViewModel.mapMoved(location)
            }

            // Tracking does not start here. The view model first asks for location permissions,
            // and trackMyLocation becomes true only after they are granted.
            override fun onMyLocationClicked(view: View) {
                _mapViewModel.trackMyLocation()
            }

            // MapView fires this at the start of every drag, whether or not it was tracking, so
            // the view model's tracking flag turns false on any drag.
            override fun onMyLocationTrackingDismissed() {
                _mapViewModel.myLocationTrackingDismissed()
            }

            // The view model tries to select the panel with this id. Success is reported as
            // PANEL_SELECTED, failure as PANEL_SELECTION_ERROR.
            override fun onMarkerClicked(id: Long) {
                _mapViewModel.markerSelected(id)
            }

            // The view model turns this into an UNEXPECTED_ERROR message.
            override fun onMapLoadError() {
                _mapViewModel.mapError()
            }
        })

        // All three views start gone and fully transparent. None appears until its show is called.
        _mapView.hide(false)
        _mapUnavailableView.hide(false)
        _loadingView.hide(false)

        _mapViewModel.initializeMap()

        return view
    }

    /**
     * startMap runs after super.onStart, and stopMap runs before super.onStop. So the map only
     * runs while the fragment is at least STARTED.
     */
    override fun onStart() {
        super.onStart()

        _mapView.startMap()
    }

    override fun onStop() {
        _mapView.stopMap()

        super.onStop()
    }

    override fun onLowMemory() {
        _mapView.lowMemoryMap()

        super.onLowMemory()
    }

    /**
     * The map view is torn down first. The host listener then gets onClosed and is dropped, so no
     * callback reaches it afterwards.
     */
    override fun onDestroy() {
        _mapView.destroy()

        _requestPermissionsFragment = null
        _onMapFragmentListener?.onClosed()
        _onMapFragmentListener = null

        super.onDestroy()
    }

    /****************************************************************************
     * Interface
     ****************************************************************************/
    fun setOnMapFragmentListener(listener: OnMapFragmentListener) {
        // Only one listener is kept, and a later call replaces it.
        _onMapFragmentListener = listener
    }

    /**
     * Of these callbacks, only onClosed is invoked by this class itself.
     */
    interface OnMapFragmentListener {
        fun onPanelSelected()
        fun onErrorOccurred()
        fun onClosed()
    }

    /****************************************************************************
     * Functions
     ****************************************************************************/
    internal fun requestLocationPermissions() {
        // An instance already attached under the tag, such as one restored after a configuration
        // change, is reused. Either way, the listener below is set on the instance actually used.
        _requestPermissionsFragment = childFragmentManager.findFragmentByTag(REQUEST_PERMISSIONS_FRAGMENT_TAG) ?:
            RequestPermissionsFragment.newInstance(LOCATION_PERMISSIONS_TYPE)

        (_requestPermissionsFragment as RequestPermissionsFragment).setOnRequestPermissionsListener(object: RequestPermissionsFragment.OnRequestPermissionsListener {
            // The view model clears its permission request and sets trackMyLocation to true. The
            // child fragment is then removed.
            override fun onPermissionsGranted() {
                _mapViewModel.locationPermissionsGranted()

                dismissRequestLocationPermissions()
            }

            // Clears the view model's permission request without starting tracking, then removes
            // the child.
            override fun onPermissionsDenied() {
                _mapViewModel.locationPermissionsDenied()

                dismissRequestLocationPermissions()
            }

            // Only removes the child fragment. The view model's pending permission request is left
            // as it is.
            override fun onErrorOccurred() {
                dismissRequestLocationPermissions()
            }

            // The child calls this when it closes, so the reference does not outlive it.
            override fun onClosed() {
                _requestPermissionsFragment = null
            }
        })

        childFragmentManager.beginTransaction().apply {
            // Added with the tag so that the lookup above and dismissRequestLocationPermissions
            // can find this instance later.
            replace(R.id.fragment_map_request_permissions_layout, _requestPermissionsFragment as RequestPermissionsFragment, REQUEST_PERMISSIONS_FRAGMENT_TAG)

            commit()
        }
    }

    /**
     * Does nothing when no fragment is attached under the tag, so a second call has no further
     * effect.
     */
    private fun dismissRequestLocationPermissions() {
        childFragmentManager.findFragmentByTag(REQUEST_PERMISSIONS_FRAGMENT_TAG)?.let { fragment ->
            childFragmentManager.beginTransaction().apply {
                remove(fragment)

                commit()
            }
        }
    }

    internal fun showPanelSelectionErrorMessage() {
        // Cancels any toast still on screen, so repeated errors replace the message instead of
        // queuing behind it.
        _toast?.cancel()

        // The text comes from the language context, while the toast itself is built with the
        // fragment's context.
        _toast = Toast.makeText(requireContext(), _languageContext.getString(R.string.map_fragment_panel_selection_error), Toast.LENGTH_SHORT)
        _toast?.show()
    }

    /**
     * A dialog already attached under the tag is reused: its listener is refreshed and its window
     * shown again. So a repeated error never adds a second dialog.
     */
    internal fun showUnexpectedErrorMessage() {
        val onNeutralButtonClickListener = object: InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                // Accepting clears the message and makes the view model report ERROR_OCCURRED to
                // the host.
                _mapViewModel.unexpectedErrorMessageAccepted()
            }
        }

        val fragment = childFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG_TAG)
        if(fragment == null) {
            InformativeDialog.newInstance(_languageContext.getString(R.string.unexpected_error_message),
                _languageContext.getString(R.string.neutral_btn)).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)

                show(childFragmentManager, UNEXPECTED_ERROR_DIALOG_TAG)
            }
        } else {
            (fragment as InformativeDialog).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)

                // dialog stays null until the dialog fragment has created it. In that case nothing
                // is shown here.
                dialog?.show()
            }
        }
    }
}
