/*
 * Creates a FilterListViewModel from the seven use cases held by the factory, so a
 * ViewModelProvider can build it with those dependencies. create accepts any requested class that
 * FilterListViewModel can be assigned to, and throws IllegalArgumentException for every other
 * class.
 */
package com.zalnobex.azulejar.ui.filter_list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalnobex.domain.use_case.get_centuries.GetCenturiesUseCase
import com.zalnobex.domain.use_case.get_colors.GetColorsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_styles.GetStylesUseCase
import com.zalnobex.domain.use_case.select_century.SelectCenturyUseCase
import com.zalnobex.domain.use_case.select_color.SelectColorUseCase
import com.zalnobex.domain.use_case.select_style.SelectStyleUseCase

class FilterListViewModelFactory(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCenturiesUseCase: GetCenturiesUseCase,
    private val _getStylesUseCase: GetStylesUseCase,
    private val _getColorsUseCase: GetColorsUseCase,
    private val _selectCenturyUseCase: SelectCenturyUseCase,
    private val _selectStyleUseCase: SelectStyleUseCase,
    private val _selectColorUseCase: SelectColorUseCase

): ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T
    {
        // True for FilterListViewModel itself and for any of its supertypes, such as ViewModel, so
        // the unchecked cast below matches the requested type.
        if (modelClass.isAssignableFrom(FilterListViewModel::class.java))
        {
            @Suppress("UNCHECKED_CAST")
            return FilterListViewModel(_getCurrentLanguageContextUseCase, _getCenturiesUseCase, _getStylesUseCase, _getColorsUseCase, _selectCenturyUseCase, _selectStyleUseCase, _selectColorUseCase) as T
        }
        // For example, asking this factory for an unrelated ViewModel subclass ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
