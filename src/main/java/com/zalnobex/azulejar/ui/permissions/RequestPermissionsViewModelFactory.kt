/*
 * Builds RequestPermissionsViewModel for a ViewModelProvider with the factory's language-context
 * use case. Requests for any class it cannot fill are rejected.
 */
package com.zalnobex.azulejar.ui.permissions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase

class RequestPermissionsViewModelFactory(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for RequestPermissionsViewModel or any of its supertypes, and that is what
        // makes the cast below hold.
        if (!modelClass.isAssignableFrom(RequestPermissionsViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        return RequestPermissionsViewModel(_getCurrentLanguageContextUseCase) as T
    }
}
