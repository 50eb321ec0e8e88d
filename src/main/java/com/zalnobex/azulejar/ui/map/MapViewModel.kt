package com.zalnobex.azulejar.ui.map

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.map.model.LocationInfo
import com.zalnobex.azulejar.ui.map.model.MarkerInfo
import com.zalnobex.azulejar.ui.map.state.ActionType
import com.zalnobex.azulejar.ui.map.state.InformAction
import com.zalnobex.azulejar.ui.map.state.Loading
import com.zalnobex.azulejar.ui.map.state.MessageType
import com.zalnobex.azulejar.ui.map.state.PermissionsType
import com.zalnobex.azulejar.ui.map.state.PresentMessage
import com.zalnobex.azulejar.ui.map.state.RequestPermissions
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsResult
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsResult
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsUseCase
import com.zalnobex.domain.use_case.get_internet_connection_state.GetInternetConnectionStateResult
import com.zalnobex.domain.use_case.get_internet_connection_state.GetInternetConnectionStateUseCase
import com.zalnobex.domain.use_case.get_panel_location.GetPanelLocationResult
import com.zalnobex.domain.use_case.get_panel_location.GetPanelLocationUseCase
import com.zalnobex.domain.use_case.get_panel_locations.GetPanelLocationsResult
import com.zalnobex.domain.use_case.get_panel_locations.GetPanelLocationsUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelResult
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase
import com.zalnobex.domain.use_case.update_app_settings.UpdateAppSettingsResult
import com.zalnobex.domain.use_case.update_app_settings.UpdateAppSettingsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val ZOOM_TO_FOCUS_LOCATION = 18.0

private const val INITIAL_ZOOM = 8.0

/**
 * Initial camera center in decimal degrees; the negative longitude is west of Greenwich.
 */
private const val INITIAL_LATITUDE = 38.721928

private const val INITIAL_LONGITUDE = -9.153681

/**
 * State is exposed as nullable StateFlows used as one-shot signals. A StateFlow does not re-emit a
 * value equal to its current one, so the view must call the matching reset (locationFocused,
 * messageDisplayed, actionSent and so on) before the same signal can fire again.
 */
class MapViewModel(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCurrentAppSettingsUseCase: GetCurrentAppSettingsUseCase,
    private val _updateAppSettingsUseCase: UpdateAppSettingsUseCase,
    private val _getInternetConnectionStateUseCase: GetInternetConnectionStateUseCase,
    private val _getFilteredPanelsUseCase: GetFilteredPanelsUseCase,
    private val _getPanelLocationsUseCase: GetPanelLocationsUseCase,
    private val _getPanelLocationUseCase: GetPanelLocationUseCase,
    private val _selectPanelUseCase: SelectPanelUseCase
) : ViewModel() {

    // Variables to store map focus options.
    //
    private var _currentLocationsToFocus: List<LocationInfo>? = null
    /**
     * These plain fields outlive map re-initialization. mapIsReady replays them, and the list
     * takes priority over the single location when both are set.
     */
    private var _currentLocationToFocus: LocationInfo? = null

    // States.
    //
    private val _loading = MutableStateFlow<Loading?>(null)
    /**
     * Stays null until panels are first observed after mapIsReady.
     */
    val loading: StateFlow<Loading?> = _loading.asStateFlow()
    private val _requestPermissions = MutableStateFlow<RequestPermissions?>(null)
    val requestPermissions: StateFlow<RequestPermissions?> = _requestPermissions.asStateFlow()
    private val _presentMessage = MutableStateFlow<PresentMessage?>(null)
    val presentMessage: StateFlow<PresentMessage?> = _presentMessage.asStateFlow()
    private val _informAction = MutableStateFlow<InformAction?>(null)
    val informAction: StateFlow<InformAction?> = _informAction.asStateFlow()
    /**
     * Stays null until the first successful language context arrives.
     */
    private val _languageContext = MutableStateFlow<Context?>(null)
    val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()
    /**
     * Tri-state: null means the map needs a connection first, true means initialize it now, and
     * false means it is initialized (set in mapIsReady).
     */
    private val _initializeMap = MutableStateFlow<Boolean?>(null)
    val initializeMap: StateFlow<Boolean?> = _initializeMap.asStateFlow()
    private val _markers = MutableStateFlow<List<MarkerInfo>?>(null)
    val markers: StateFlow<List<MarkerInfo>?> = _markers.asStateFlow()
    private val _locationsToFocus = MutableStateFlow<List<LocationInfo>?>(null)
    val locationsToFocus: StateFlow<List<LocationInfo>?> = _locationsToFocus.asStateFlow()
    private val _locationToFocus = MutableStateFlow<LocationInfo?>(null)
    val locationToFocus: StateFlow<LocationInfo?> = _locationToFocus.asStateFlow()
    /**
     * Starts false and only becomes true after location permissions are granted.
     */
    private val _trackMyLocation = MutableStateFlow(false)
    val trackMyLocation: StateFlow<Boolean> = _trackMyLocation.asStateFlow()

    /**
     * Both observers launch their own coroutines, so this block returns at once and the two
     * collect concurrently.
     */
    init {
        viewModelScope.launch {
            observeLanguageContext()
            observeAppSettings()
        }
    }

    // Public functions.
    //
    /** Start observing the inputs that are needed to initialize the map */
    fun initializeMap() {
        // Each call adds a new collector without cancelling earlier ones.
        observeInternetConnection()
    }

    /** When the map is ready we can consider the initialization finished and start adding panels (markers, etc) */
    fun mapIsReady() {
        // Flags the map as not needing to be initialized anymore (it just was).
        _initializeMap.value = false
        // Focus either on multiple focus options (if any) or one focus (even if it is the default).
        if (_currentLocationsToFocus == null && _currentLocationToFocus == null) {
            // Use the default coordinates to focus.
            val defaultLocationInfo =
                LocationInfo(
                    latitude =
                        INITIAL_LATITUDE,
                    longitude =
                        INITIAL_LONGITUDE,
                    zoom = INITIAL_ZOOM
                )
            // Storing the default means a re-initialization without any map movement focuses the
            // same place again.
            _currentLocationToFocus = defaultLocationInfo
            _locationToFocus.value = defaultLocationInfo
        } else if (_currentLocationsToFocus == null) {
            _locationToFocus.value = _currentLocationToFocus
        } else {
            // Only the list is emitted here; locationToFocus is left untouched.
            _locationsToFocus.value = _currentLocationsToFocus
        }
        // Start using the data to display the existing markers.
        observePanels()
    }

    /** The map has moved - Store the new camera position */
    fun mapMoved(currentLocation: LocationInfo) {
        // Reset the current locations to focus (in case they had not been erased already).
        _currentLocationsToFocus = null
        // The map just moved elsewhere, store the new location as the default focus for if it is re-initialized.
        _currentLocationToFocus = currentLocation
    }

    /** The map experienced an error and could not be initialized properly */
    fun mapError() {
        // Inform the error to the user with the correct type of resource message - "Unexpected error".
        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
    }

    /** The user clicked the 'my location' button */
    fun trackMyLocation() {
        // Ask the view to start requesting permissions from the OS.
        _requestPermissions.value = RequestPermissions(PermissionsType.LOCATION_PERMISSIONS)
    }

    /**
     * Returns the view to not tracking. Only locationPermissionsGranted sets this back to true.
     */
    fun myLocationTrackingDismissed() = _trackMyLocation.update { false }

    /** Location permissions have just been granted by the user.*/
    fun locationPermissionsGranted() {
        // Clearing first lets a later trackMyLocation emit an equal RequestPermissions again.
        _requestPermissions.value = null // Reset the permissions object.
        // Ask the view to display the "my location".
        _trackMyLocation.update { true }
    }

    /** Location permissions have just been denied by the user.*/
    fun locationPermissionsDenied() {
        _requestPermissions.value = null // Reset the permissions object.
    }

    /** The user clicked one of the existing markers.*/
    fun markerSelected(id: Long) {
        viewModelScope.launch {
            // False covers both a use case error and a use case reporting false.
            if (selectPanel(id))
                _informAction.value = InformAction(ActionType.PANEL_SELECTED)
            else
                _presentMessage.value = PresentMessage(MessageType.PANEL_SELECTION_ERROR)
        }
    }

    /** The map has focused the location that was in the pipeline, reset its state */
    fun locationsFocused() = _locationsToFocus.update { null }

    /** The map has focused the location that was in the pipeline, reset its state */
    fun locationFocused() = _locationToFocus.update { null }

    /** The user has accepted the unexpected error message. */
    fun unexpectedErrorMessageAccepted() {
        // The message is cleared before the action is sent, so the error dialog is not shown again
        // while the view handles ERROR_OCCURRED.
        _presentMessage.update { null }
        // Inform the view that an error occurred.
        _informAction.value = InformAction(ActionType.ERROR_OCCURRED)
    }

    /** Any message has already been displayed to the user - Reset its state */
    fun messageDisplayed() = _presentMessage.update { null }

    /** Any action has already been informed to the view - Reset its state */
    fun actionSent() = _informAction.update { null }

    // Observers.
    //
    /** Observe current language context and update its state */
    private fun observeLanguageContext() {
        viewModelScope.launch {
            // On error the previous context is kept and only a message is shown.
            _getCurrentLanguageContextUseCase.invoke().collectLatest {
                when (it) {
                    is GetCurrentLanguageContextResult.Error -> {
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                    is GetCurrentLanguageContextResult.Success -> {
                        _languageContext.value = it.data
                    }
                }
            }
        }
    }

    /** Observe current app settings and pass coordinates to focus on to locations to focus if they are present */
    private fun observeAppSettings() {
        viewModelScope.launch {
            // collectLatest cancels the handling of an emission still suspended in a lookup or the
            // settings write when a newer emission arrives, so only the newest settings are acted
            // on in full.
            _getCurrentAppSettingsUseCase.invoke().collectLatest {
                when (it) {
                    is GetCurrentAppSettingsResult.Error -> {
                        // Ignore the error; we will simply not perform any action upon this result.
                    }
                    is GetCurrentAppSettingsResult.Success -> {
                        val appSettings = it.data
                        // Check if the map should focus a given panel (all of its locations).
                        if (appSettings.panelIdToFocusOnMap != -1L) {
                            // Retrieve the panel locations and store both the panel locations info (and then update the state).
                            val panelLocations = getPanelLocations(appSettings.panelIdToFocusOnMap)
                            // A failed lookup (null) stores and emits nothing. An empty result
                            // still becomes an empty, non-null list, and mapIsReady then replays
                            // it instead of the default.
                            panelLocations?.map { panelLocation ->
                                LocationInfo(
                                    latitude = panelLocation.latitude,
                                    longitude = panelLocation.longitude,
                                    zoom = ZOOM_TO_FOCUS_LOCATION
                                )
                            }?.also { locations ->
                                _currentLocationsToFocus = locations
                                // This is emitted immediately even if the map is not ready yet.
                                // mapIsReady emits the stored copy again once it is.
                                _locationsToFocus.value = _currentLocationsToFocus
                            }
                        }
                        // Check if the map should focus a given location.
                        if (appSettings.locationIdToFocusOnMap != -1L) {
                            // Reset the current locations to focus (in case they have not been erased already).
                            _currentLocationsToFocus = null
                            // Retrieve the location and store it to focus, updating immediately the map state.
                            getPanelLocation(appSettings.locationIdToFocusOnMap)?.also { location ->
                                _currentLocationToFocus = LocationInfo(
                                    latitude = location.latitude,
                                    longitude = location.longitude,
                                    zoom = ZOOM_TO_FOCUS_LOCATION
                                )
                                // When both IDs are set, the stored list was cleared above, so a
                                // later mapIsReady replays only this location. A list already
                                // emitted stays in locationsToFocus until locationsFocused is
                                // called. If this lookup fails, the previous single location or
                                // the default is used instead.
                                _locationToFocus.value = _currentLocationToFocus
                            }
                        }
                        // And then, in any case, reset the locations to focus so this is only performed once.
                        updateAppSettings(
                            appSettings.copy(
                                panelIdToFocusOnMap = -1L,
                                locationIdToFocusOnMap = -1L
                            )
                        )
                    }
                }
            }

        }
    }

    /** Observes the internet's connection state to know when the map can be correctly initialized.*/
    private fun observeInternetConnection() {
        // Each call starts another collector, and earlier ones keep running. Every Available
        // re-arms initialization, so a reconnect leads to a fresh mapIsReady.
        viewModelScope.launch {
            _getInternetConnectionStateUseCase.invoke().collectLatest {
                when (it) {
                    is GetInternetConnectionStateResult.Available -> {
                        _presentMessage.update { null }    // Executed whenever an issue occurred and was later resolved - Remove message.
                        _markers.update { null }           // First delete any markers added prior to initialization.
                        _initializeMap.update { true }     // Map can now be initialized.
                    }
                    is GetInternetConnectionStateResult.Unavailable -> {
                        // No connection - Inform the user.
                        _presentMessage.value =
                            PresentMessage(MessageType.INTERNET_CONNECTION_UNAVAILABLE)
                        // Any time the connection is lost we flag that the map must be initialized again it is retrieved.
                        _initializeMap.update { null }
                    }
                    is GetInternetConnectionStateResult.Error -> {
                        // Unexpected error - Inform the user.
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /** Observes the panels (panel locations) and adds the corresponding markers to the map */
    private fun observePanels() {
        // Runs on every mapIsReady, so each re-initialization adds another collector. Each Success
        // rebuilds the marker list from scratch rather than appending.
        viewModelScope.launch {
            _getFilteredPanelsUseCase.invoke().collectLatest {
                when (it) {
                    is GetFilteredPanelsResult.Success -> {
                        Log.i("DebugData", "MapViewModel - observePanels() -- GetFilteredPanelsResult.Success")
                        // Loop through all panels and all their locations and add them as a marker to the list.
                        val markers = mutableListOf<MarkerInfo>()
                        // This produces one marker per location. For example, panels with 3 and 0
                        // locations yield 3 markers sharing the first panel's id, and the second
                        // panel gets none. The mapped result is discarded; only the side effect is
                        // used.
                        it.data.map { panel ->
                            panel.locations.map { panelLocation ->
                                markers += MarkerInfo(
                                    id = panel.id,
                                    name = panel.name,
                                    uuid = panel.uuid,
                                    icon = R.drawable.ic_marker_48dp,
                                    latitude = panelLocation.latitude,
                                    longitude = panelLocation.longitude
                                )
                            }
                        }
                        // Update the state with the markers list.
                        _markers.update { markers }
                        // Loading is cleared only after the marker list has been published.
                        _loading.value = Loading(false)
                    }
                    is GetFilteredPanelsResult.Loading -> {
                        Log.i("DebugData", "MapViewModel - observePanels() -- GetFilteredPanelsResult.Loading")
                        _loading.value = Loading(true)
                    }
                    is GetFilteredPanelsResult.Error -> {
                        Log.i("DebugData", "MapViewModel - observePanels() -- GetFilteredPanelsResult.Error")
                        _loading.value = Loading(false)
                        // Inform the error
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    // Independent functions.
    //
    private suspend fun getPanelLocations(panelId: Long): List<PanelLocation>? =
        when (val result = _getPanelLocationsUseCase.invoke(panelId)) {
            is GetPanelLocationsResult.Error -> {
                // Any error collapses to null, so callers cannot tell it apart from a missing
                // result.
                null
            }
            is GetPanelLocationsResult.Success -> {
                result.data
            }
        }

    private suspend fun getPanelLocation(panelLocationId: Long): PanelLocation? =
        when (val result = _getPanelLocationUseCase.invoke(panelLocationId)) {
            is GetPanelLocationResult.Error -> {
                null
            }
            is GetPanelLocationResult.Success -> {
                result.data
            }
        }

    /**
     * Errors become false; otherwise the use case's own flag is returned.
     */
    private suspend fun selectPanel(panelId: Long): Boolean =
        when (val result = _selectPanelUseCase.invoke(panelId)) {
            is SelectPanelResult.Error -> {
                false
            }
            is SelectPanelResult.Success -> {
                result.data
            }
        }

    /**
     * Errors become false; otherwise the use case's own flag is returned.
     */
    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean =
        when (val result = _updateAppSettingsUseCase.invoke(appSettings)) {
            is UpdateAppSettingsResult.Error -> {
                false
            }
            is UpdateAppSettingsResult.Success -> {
                result.data
            }
        }
}
