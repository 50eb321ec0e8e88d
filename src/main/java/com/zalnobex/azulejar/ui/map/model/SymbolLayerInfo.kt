/*
 * Groups a Mapbox GeoJSON source with two symbol layers, each paired with its own string-keyed map
 * of bitmap icons; the second layer and icon map are the ones named for clusters.
 */
package com.zalnobex.azulejar.ui.map.model

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource

data class SymbolLayerInfo(

    val geoJsonSource: GeoJsonSource,
    val symbolLayerIcons: Map<String, Bitmap>,
    val symbolLayer: SymbolLayer,
    val clusterSymbolLayerIcons: Map<String, Bitmap>,
    val clusterSymbolLayer: SymbolLayer
)
