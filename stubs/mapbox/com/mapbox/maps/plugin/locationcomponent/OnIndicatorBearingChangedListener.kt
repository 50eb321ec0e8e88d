// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.plugin.locationcomponent.OnIndicatorBearingChangedListener
// (not served by any registry): told which way the device location indicator now points.
package com.mapbox.maps.plugin.locationcomponent

fun interface OnIndicatorBearingChangedListener {
    fun onIndicatorBearingChanged(bearing: Double)
}
