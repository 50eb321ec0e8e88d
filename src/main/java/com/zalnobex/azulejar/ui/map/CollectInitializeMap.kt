/*
 * Initializes and shows the map view, hiding the unavailable view, when the view model emits true;
 * hides the map on null.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.collectInitializeMap() {
    _mapViewModel.initializeMap.collectLatest {
        if (it != null) {
            // False leaves both views unchanged.
            if (it) {
                _mapView.initializeMap()
                _mapView.show(true)
                _mapUnavailableView.hide(false)
            }
        } else {
            _mapView.hide(false)
        }
    }
}
