// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.plugin.gestures.OnMapClickListener (not served by
// any registry): told the coordinate of a tap on the map; returning true keeps the tap from the
// listeners after it.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}
