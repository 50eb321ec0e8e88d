// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.Style (not served by any registry): a loaded
// style that keeps its images, sources and layers in memory, in the order they were added (the last
// layer is drawn on top). Nothing is drawn.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource

class Style internal constructor() {
    internal val images = linkedMapOf<String, Bitmap>()
    internal val sources = linkedMapOf<String, GeoJsonSource>()
    internal val layers = linkedMapOf<String, SymbolLayer>()

    /**
     * These methods return nothing, where Mapbox's return an Expected that holds an error on
     * failure.
     */
    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun removeStyleImage(imageId: String) {
        images.remove(imageId)
    }

    fun removeStyleSource(sourceId: String) {
        sources.remove(sourceId)
    }

    fun removeStyleLayer(layerId: String) {
        layers.remove(layerId)
    }
}
