// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.plugin.delegates.listeners.OnMapLoadErrorListener
// (not served by any registry): told when a style fails to load.
package com.mapbox.maps.plugin.delegates.listeners

import com.mapbox.maps.extension.observable.eventdata.MapLoadingErrorEventData

fun interface OnMapLoadErrorListener {
    fun onMapLoadError(eventData: MapLoadingErrorEventData)
}
