// Stand-in for the Mapbox Maps SDK's gestures plugin com.mapbox.maps.plugin.gestures (MapView.gestures,
// MapboxMap.addOnMapClickListener/removeOnMapClickListener; not served by any registry): keeps the
// move and click listeners that the stand-in MapView calls from its touches, and the focal point.
package com.mapbox.maps.plugin.gestures

import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate

class GesturesPlugin internal constructor() {
    /**
     * A list keeps a listener added twice, and calls it twice. Mapbox's gestures plugin keeps its
     * listeners in a set.
     */
    internal val onMoveListeners = mutableListOf<OnMoveListener>()

    var focalPoint: ScreenCoordinate? = null

    fun addOnMoveListener(onMoveListener: OnMoveListener) {
        onMoveListeners += onMoveListener
    }

    fun removeOnMoveListener(onMoveListener: OnMoveListener) {
        onMoveListeners -= onMoveListener
    }
}

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin

fun MapboxMap.addOnMapClickListener(onMapClickListener: OnMapClickListener) {
    onMapClickListeners += onMapClickListener
}

fun MapboxMap.removeOnMapClickListener(onMapClickListener: OnMapClickListener) {
    onMapClickListeners -= onMapClickListener
}
