/*
 * Calls the map view's location tracking each time the view model emits true, and false is
 * ignored.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.observeTrackMyLocation() {
    _mapViewModel.trackMyLocation.collectLatest {
        if (it) _mapView.trackMyLocation()
    }
}
