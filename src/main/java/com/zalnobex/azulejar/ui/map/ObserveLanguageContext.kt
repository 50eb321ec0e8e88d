/*
 * Keeps the fragment's language context in step with the view model and passes each new value to
 * both the map view and the map-unavailable view.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.observeLanguageContext() {
    _mapViewModel.languageContext.collectLatest {
        // A null emission falls back to the fragment's own context.
        _languageContext = it ?: requireContext()

        try {
            _mapView.setLanguageContext(_languageContext)
            _mapUnavailableView.setLanguageContext(_languageContext)
        } catch (ex: UninitializedPropertyAccessException) {
            // The map view may not have been created yet.
        }
    }
}
