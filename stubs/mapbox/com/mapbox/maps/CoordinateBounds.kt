// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.CoordinateBounds (not served by any registry):
// a box of coordinates given by its south-west and north-east corners.
package com.mapbox.maps

import com.mapbox.geojson.Point

data class CoordinateBounds(val southwest: Point, val northeast: Point, val infiniteBounds: Boolean)
