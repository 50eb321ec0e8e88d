/*
 * Supplies MainViewModel with its five use cases when ViewModelProvider asks for it, and builds no
 * other view model.
 */
package com.zalnobex.azulejar.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_languages.GetLanguagesUseCase
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataUseCase
import com.zalnobex.domain.use_case.select_language.SelectLanguageUseCase

class MainViewModelFactory(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCurrentAppSettingsUseCase: GetCurrentAppSettingsUseCase,
    private val _getLanguagesUseCase: GetLanguagesUseCase,
    private val _selectLanguageUseCase: SelectLanguageUseCase,
    private val _initializeAppDataUseCase: InitializeAppDataUseCase,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom accepts MainViewModel and any of its supertypes, such as ViewModel
        // itself, so the cast to T below holds for every class that passes.
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {

            // ViewModelProvider keeps the result for its owner, so this runs once per owner and
            // key, not on every lookup.
            return MainViewModel(
                _getCurrentLanguageContextUseCase = _getCurrentLanguageContextUseCase,
                _getCurrentAppSettingsUseCase = _getCurrentAppSettingsUseCase,
                _getLanguagesUseCase = _getLanguagesUseCase,
                _selectLanguageUseCase = _selectLanguageUseCase,
                _initializeAppDataUseCase = _initializeAppDataUseCase,
            ) as T

        } else {
            // Any other requested class, such as another ViewModel subclass, ends here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }

}
