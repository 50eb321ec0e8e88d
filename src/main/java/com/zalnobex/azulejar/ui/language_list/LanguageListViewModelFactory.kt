/*
 * Builds LanguageListViewModel with the three use cases it was given. ViewModelProvider calls
 * create with the requested class, and any class that LanguageListViewModel cannot be assigned to
 * is rejected.
 */
package com.zalnobex.azulejar.ui.language_list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_languages.GetLanguagesUseCase
import com.zalnobex.domain.use_case.select_language.SelectLanguageUseCase

class LanguageListViewModelFactory(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getLanguagesUseCase: GetLanguagesUseCase,
    private val _selectLanguageUseCase: SelectLanguageUseCase
) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked because T is erased at runtime. The isAssignableFrom check is
     * what makes it hold.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for LanguageListViewModel itself and for its supertypes, such as ViewModel.
        if (!modelClass.isAssignableFrom(LanguageListViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return LanguageListViewModel(
            _getCurrentLanguageContextUseCase,
            _getLanguagesUseCase,
            _selectLanguageUseCase
        ) as T
    }
}
