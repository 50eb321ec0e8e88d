// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.QueriedFeature (not served by any registry):
// one feature that queryRenderedFeatures found drawn at the queried place.
package com.mapbox.maps

import com.mapbox.geojson.Feature

/**
 * Unlike Mapbox's QueriedFeature, it has no source, sourceLayer or state.
 */
class QueriedFeature(val feature: Feature)
