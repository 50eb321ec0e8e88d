// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.extension.style.layers.generated.SymbolLayer and
// its symbolLayer { } builder (not served by any registry): a layer that shows an icon (and text) at
// each feature of its source that passes its filter. The properties are kept, nothing is drawn.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor

class SymbolLayer(val layerId: String, val sourceId: String) {
    private val properties = mutableMapOf<String, Any>()

    internal val iconImage get() = properties["icon-image"] as String?
    internal val iconSize get() = properties["icon-size"] as Double? ?: 1.0
    internal val iconAnchor get() = properties["icon-anchor"] as IconAnchor?
    internal val filter get() = properties["filter"] as Expression?

    fun iconImage(iconImage: String) { properties["icon-image"] = iconImage }
    /**
     * Setters here return nothing, where Mapbox's return the layer. Overlap, placement and text
     * properties are only stored, so they never change what a query finds.
     */
    fun iconAllowOverlap(iconAllowOverlap: Boolean) { properties["icon-allow-overlap"] = iconAllowOverlap }
    fun iconIgnorePlacement(iconIgnorePlacement: Boolean) { properties["icon-ignore-placement"] = iconIgnorePlacement }
    fun iconSize(iconSize: Double) { properties["icon-size"] = iconSize }
    fun iconAnchor(iconAnchor: IconAnchor) { properties["icon-anchor"] = iconAnchor }
    fun textAllowOverlap(textAllowOverlap: Boolean) { properties["text-allow-overlap"] = textAllowOverlap }
    fun textIgnorePlacement(textIgnorePlacement: Boolean) { properties["text-ignore-placement"] = textIgnorePlacement }
    fun textSize(textSize: Double) { properties["text-size"] = textSize }
    fun textColor(textColor: Int) { properties["text-color"] = textColor }
    fun textAnchor(textAnchor: TextAnchor) { properties["text-anchor"] = textAnchor }
    fun textOffset(textOffset: List<Double>) { properties["text-offset"] = textOffset }
    fun textField(textField: Expression) { properties["text-field"] = textField }
    fun filter(filter: Expression) { properties["filter"] = filter }
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply(block)
