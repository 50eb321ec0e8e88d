// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.extension.style.layers.addLayer (not served by
// any registry): puts a layer on top of the style's layers (one of the same id is replaced).
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer

fun Style.addLayer(layer: SymbolLayer) {
    // Replaces a layer of the same id, where Mapbox refuses to add a layer whose id already
    // exists.
    layers.remove(layer.layerId)
    layers[layer.layerId] = layer
}
