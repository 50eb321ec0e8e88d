// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.ScreenCoordinate (not served by any registry):
// a point on the map view, in pixels from its top-left corner.
package com.mapbox.maps

data class ScreenCoordinate(val x: Double, val y: Double)
