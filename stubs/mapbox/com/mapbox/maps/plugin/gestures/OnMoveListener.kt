// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.plugin.gestures.OnMoveListener (not served by any
// registry): told when a finger starts, goes on and stops moving the map; onMove returning true keeps
// the map from panning.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}
