// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
// and its geoJsonSource { } builder (not served by any registry): features kept in memory, and
// whether and within how many pixels (dp) they are grouped into clusters.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.FeatureCollection

class GeoJsonSource(val sourceId: String) {
    internal var data: FeatureCollection? = null
    internal var clustered = false
    internal var radius = 50L

    fun featureCollection(featureCollection: FeatureCollection) { data = featureCollection }
    /**
     * There is no clusterMaxZoom, so MapboxMap stops clustering above its own fixed zoom.
     */
    fun cluster(cluster: Boolean) { clustered = cluster }
    fun clusterRadius(clusterRadius: Long) { radius = clusterRadius }
}

fun geoJsonSource(id: String, block: GeoJsonSource.() -> Unit): GeoJsonSource = GeoJsonSource(id).apply(block)
