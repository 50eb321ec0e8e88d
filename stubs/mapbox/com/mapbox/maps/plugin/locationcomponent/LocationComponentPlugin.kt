// Stand-in for the Mapbox Maps SDK's location component com.mapbox.maps.plugin.locationcomponent
// (LocationComponentPlugin, MapView.location; not served by any registry). It reads no location
// provider: the device location is the one handed to updateDeviceLocation (by a test or a run), and
// while the component is enabled it goes to the indicator listeners, as does the last one known to
// a listener as it is added.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView

class LocationComponentPlugin internal constructor() {
    private val settings = LocationComponentSettings()
    private val positionListeners = mutableListOf<OnIndicatorPositionChangedListener>()
    private val bearingListeners = mutableListOf<OnIndicatorBearingChangedListener>()
    private var position: Point? = null
    private var bearing: Double? = null

    fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        settings.block()
    }

    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners += listener
        position?.takeIf { settings.enabled }?.let { listener.onIndicatorPositionChanged(it) }
    }

    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners -= listener
    }

    fun addOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners += listener
        bearing?.takeIf { settings.enabled }?.let { listener.onIndicatorBearingChanged(it) }
    }

    fun removeOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners -= listener
    }

    /**
     * onStart and onStop do nothing here, where Mapbox's location component starts and stops its
     * location updates in them.
     */
    fun onStart() {}

    fun onStop() {}

    /** The device is now at this point, heading this way (degrees from north) if known. */
    fun updateDeviceLocation(point: Point, bearing: Double? = null) {
        position = point
        this.bearing = bearing ?: this.bearing
        if (!settings.enabled) return
        positionListeners.toList().forEach { it.onIndicatorPositionChanged(point) }
        bearing?.let { value -> bearingListeners.toList().forEach { it.onIndicatorBearingChanged(value) } }
    }
}

val MapView.location: LocationComponentPlugin
    get() = locationComponentPlugin
