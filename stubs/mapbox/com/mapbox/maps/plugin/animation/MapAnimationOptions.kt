// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.plugin.animation.MapAnimationOptions (not served
// by any registry): how long a camera animation lasts.
package com.mapbox.maps.plugin.animation

/**
 * Lacks the owner, start delay and interpolator options of Mapbox's MapAnimationOptions.
 */
class MapAnimationOptions private constructor(val duration: Long?) {
    class Builder {
        private var duration: Long? = null

        fun duration(duration: Long) = apply { this.duration = duration }
        fun build() = MapAnimationOptions(duration)
    }
}
