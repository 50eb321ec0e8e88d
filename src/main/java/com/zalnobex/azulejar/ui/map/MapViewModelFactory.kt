/*
 * Builds a MapViewModel from the eight use cases it was given, for ViewModelProvider. MapFragment
 * creates it with use cases taken from BaseApplication and passes the activity as owner. So create
 * runs only when that activity has no MapViewModel yet; later requests get the existing one.
 */
package com.zalnobex.azulejar.ui.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsUseCase
import com.zalnobex.domain.use_case.get_internet_connection_state.GetInternetConnectionStateUseCase
import com.zalnobex.domain.use_case.get_panel_location.GetPanelLocationUseCase
import com.zalnobex.domain.use_case.get_panel_locations.GetPanelLocationsUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase
import com.zalnobex.domain.use_case.update_app_settings.UpdateAppSettingsUseCase

/**
 * The factory holds only the use cases, and each create call hands them to a new MapViewModel.
 */
class MapViewModelFactory(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCurrentAppSettingsUseCase: GetCurrentAppSettingsUseCase,
    private val _updateAppSettingsUseCase: UpdateAppSettingsUseCase,
    private val _getInternetConnectionStateUseCase: GetInternetConnectionStateUseCase,
    private val _getFilteredPanelsUseCase: GetFilteredPanelsUseCase,
    private val _getPanelLocationsUseCase: GetPanelLocationsUseCase,
    private val _getPanelLocationUseCase: GetPanelLocationUseCase,
    private val _selectPanelUseCase: SelectPanelUseCase

) :
    ViewModelProvider.Factory {
    /**
     * The cast to T is reached only after the class check below has passed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes when the requested class is MapViewModel itself or one of its
        // supertypes.
        if (modelClass.isAssignableFrom(MapViewModel::class.java))
            return MapViewModel(
                _getCurrentLanguageContextUseCase,
                _getCurrentAppSettingsUseCase,
                _updateAppSettingsUseCase,
                _getInternetConnectionStateUseCase,
                _getFilteredPanelsUseCase,
                _getPanelLocationsUseCase,
                _getPanelLocationUseCase,
                _selectPanelUseCase
            ) as T

        // Any unrelated ViewModel class is rejected here instead of being built.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
