/*
 * Builds FreeSearchViewModel for a ViewModelProvider, handing it the four use cases the factory
 * was given. Any other requested class is rejected with IllegalArgumentException, so the factory
 * serves only this one type.
 */
package com.zalnobex.azulejar.ui.free_search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalnobex.domain.use_case.add_text_filter.AddTextFilterUseCase
import com.zalnobex.domain.use_case.delete_text_filter.DeleteTextFilterUseCase
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase

class FreeSearchViewModelFactory (
    private val _getCurrentAppSettingsUseCase: GetCurrentAppSettingsUseCase,
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _addTextFilterUseCase: AddTextFilterUseCase,
    private val _deleteTextFilterUseCase: DeleteTextFilterUseCase
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when modelClass is FreeSearchViewModel or a supertype of it, which makes the cast
        // below hold.
        if (modelClass.isAssignableFrom(FreeSearchViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FreeSearchViewModel(_getCurrentAppSettingsUseCase, _getCurrentLanguageContextUseCase, _addTextFilterUseCase, _deleteTextFilterUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
