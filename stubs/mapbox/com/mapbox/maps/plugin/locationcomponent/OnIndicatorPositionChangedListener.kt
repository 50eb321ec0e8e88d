// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
// (not served by any registry): told where the device location indicator now stands.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.geojson.Point

fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}
