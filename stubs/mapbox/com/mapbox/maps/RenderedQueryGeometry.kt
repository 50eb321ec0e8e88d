// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.RenderedQueryGeometry (not served by any
// registry): the place on screen that queryRenderedFeatures looks at (here one pixel).
package com.mapbox.maps

class RenderedQueryGeometry(val screenCoordinate: ScreenCoordinate)
