// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.EdgeInsets (not served by any registry):
// padding in pixels kept free around what the camera frames.
package com.mapbox.maps

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)
