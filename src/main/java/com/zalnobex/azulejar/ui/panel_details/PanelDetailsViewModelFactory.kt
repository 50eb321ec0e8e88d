/*
 * Builds a PanelDetailsViewModel from the five use cases supplied at construction, so a
 * ViewModelProvider can create that model with its dependencies. Requests for any other class
 * throw.
 */
package com.zalnobex.azulejar.ui.panel_details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalnobex.domain.use_case.focus_panel_location_on_map.FocusPanelLocationOnMapUseCase
import com.zalnobex.domain.use_case.focus_panel_on_map.FocusPanelOnMapUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_current_panel_info.GetCurrentPanelInfoUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase

class PanelDetailsViewModelFactory(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCurrentPanelInfoUseCase: GetCurrentPanelInfoUseCase,
    private val _selectPanelUseCase: SelectPanelUseCase,
    private val _focusPanelOnMapUseCase: FocusPanelOnMapUseCase,
    private val _focusPanelLocationOnMapUseCase: FocusPanelLocationOnMapUseCase
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom also accepts a requested supertype such as ViewModel itself; the
        // unchecked cast holds because the new instance is assignable to modelClass.
        if (modelClass.isAssignableFrom(PanelDetailsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PanelDetailsViewModel(
                _getCurrentLanguageContextUseCase,
                _getCurrentPanelInfoUseCase,
                _selectPanelUseCase,
                _focusPanelOnMapUseCase,
                _focusPanelLocationOnMapUseCase
            ) as T
        }

        // Reached for any class that PanelDetailsViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
