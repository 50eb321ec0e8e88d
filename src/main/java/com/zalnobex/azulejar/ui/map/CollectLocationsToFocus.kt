/*
 * Focuses the map view on each non-null set of locations, then tells the view model focusing
 * finished.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.collectLocationsToFocus() {
    _mapViewModel.locationsToFocus.collectLatest {
        if (it != null) {
            _mapView.focusLocations(it)
            _mapViewModel.locationsFocused()
        }
    }
}
