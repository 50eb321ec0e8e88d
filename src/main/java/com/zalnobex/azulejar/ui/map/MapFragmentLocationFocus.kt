/*
 * Focuses the map on a location, then reports it consumed; null is ignored.
 */
package com.zalnobex.azulejar.ui.map

import com.zalnobex.azulejar.ui.map.model.LocationInfo

internal fun MapFragment.focusLocation(info: LocationInfo?) {
    info?.let {
        _mapView.focusLocation(it)
        _mapViewModel.locationFocused()
    }
}
