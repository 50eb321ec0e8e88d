// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.CameraState (not served by any registry):
// where the camera stands now.
package com.mapbox.maps

import com.mapbox.geojson.Point

data class CameraState(val center: Point, val zoom: Double, val bearing: Double, val pitch: Double)
