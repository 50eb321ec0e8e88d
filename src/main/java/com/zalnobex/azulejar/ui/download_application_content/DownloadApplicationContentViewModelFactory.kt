/*
 * Builds DownloadApplicationContentViewModel instances for a ViewModelProvider, passing them the
 * two use cases held by this factory. The ViewModel takes constructor arguments, so it needs a
 * factory like this one; each create call builds a new instance from the same use case objects.
 */
package com.zalnobex.azulejar.ui.download_application_content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.load_remote_data.LoadRemoteDataUseCase

class DownloadApplicationContentViewModelFactory(private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
                                                 private val _loadRemoteDataUseCase: LoadRemoteDataUseCase) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes only when DownloadApplicationContentViewModel is the requested class or
        // a subtype of it, which makes the unchecked cast below hold; any other class throws.
        if (!modelClass.isAssignableFrom(DownloadApplicationContentViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")
        
        return DownloadApplicationContentViewModel(_getCurrentLanguageContextUseCase,
                                                   _loadRemoteDataUseCase) as T
    }
}
