// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.plugin.locationcomponent.LocationComponentSettings
// (not served by any registry): whether the device location is shown and reported.
package com.mapbox.maps.plugin.locationcomponent

class LocationComponentSettings internal constructor() {
    var enabled: Boolean = false
}
