/*
 * Passes each non-null marker emission to the map view; null emissions are ignored.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.collectMarkers() {
    _mapViewModel.markers.collectLatest {
        if (it != null)
            _mapView.setMarkers(it)
    }
}
