// Stand-in for the Mapbox Maps SDK's camera animations com.mapbox.maps.plugin.animation.easeTo and
// flyTo (not served by any registry): nothing is drawn between the two places, so the camera is
// set at once to where the animation would end.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    // The animation options are ignored and nothing is returned, where Mapbox's easeTo and flyTo
    // return a Cancelable.
    setCamera(cameraOptions)
}

fun MapboxMap.flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    setCamera(cameraOptions)
}
