// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.extension.style.sources.addSource (not served by
// any registry): adds a source to the style (one of the same id is replaced).
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource

fun Style.addSource(source: GeoJsonSource) {
    // Replaces a source of the same id, where Mapbox refuses to add a source whose id already
    // exists.
    sources[source.sourceId] = source
}
