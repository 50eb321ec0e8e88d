// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
// (not served by any registry): which part of a symbol's icon sits on its point.
package com.mapbox.maps.extension.style.layers.properties.generated

/**
 * Only BOTTOM exists, where Mapbox also has CENTER, TOP, LEFT and the other anchors.
 */
enum class IconAnchor { BOTTOM }
