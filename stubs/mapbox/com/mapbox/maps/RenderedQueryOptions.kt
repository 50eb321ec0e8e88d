// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.RenderedQueryOptions (not served by any
// registry): the layers queryRenderedFeatures looks in (null: all of them) and a filter on the
// features found (null: none).
package com.mapbox.maps

import com.mapbox.maps.extension.style.expressions.generated.Expression

class RenderedQueryOptions(val layerIds: List<String>?, val filter: Expression?)
