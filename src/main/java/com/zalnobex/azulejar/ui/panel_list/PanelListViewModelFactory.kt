/*
 * Builds PanelListViewModel for ViewModelProvider from the three use cases it was given. Each
 * create call makes a new ViewModel that shares those same use case objects.
 */
package com.zalnobex.azulejar.ui.panel_list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase

class PanelListViewModelFactory(

    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,

    private val _getFilteredPanelsUseCase: GetFilteredPanelsUseCase,

    private val _selectPanelUseCase: SelectPanelUseCase

) :

    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Rejects any class that PanelListViewModel cannot be assigned to, so the unchecked cast
        // to T below only happens when T accepts a PanelListViewModel.
        if (!modelClass.isAssignableFrom(PanelListViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        return PanelListViewModel(
            _getCurrentLanguageContextUseCase,
            _getFilteredPanelsUseCase,
            _selectPanelUseCase
        ) as T

    }

}
