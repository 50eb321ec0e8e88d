// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.extension.observable.eventdata.MapLoadingErrorEventData
// (not served by any registry): what an OnMapLoadErrorListener is told when a style fails to load.
package com.mapbox.maps.extension.observable.eventdata

/**
 * Carries none of the details that Mapbox's event data holds, such as the error type and message.
 */
class MapLoadingErrorEventData
