/*
 * Creates ProjectViewModel with the language-context use case it was built with. Any other
 * ViewModel class requested from it is refused.
 */
package com.zalnobex.azulejar.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase

class ProjectViewModelFactory(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for ProjectViewModel or one of its supertypes passes, so the cast on the
        // return is sound.
        if (!modelClass.isAssignableFrom(ProjectViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return ProjectViewModel(_getCurrentLanguageContextUseCase) as T
    }
}
