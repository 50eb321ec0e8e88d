// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapView (not served by any registry): a plain
// FrameLayout that draws no map. It holds one MapboxMap and the gestures and location plugins, and
// turns touches into map clicks and camera pans through the real mapbox-android-gestures detectors.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.mapbox.android.gestures.AndroidGesturesManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.StandardGestureDetector
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mapboxMap = MapboxMap(this)
    internal val gesturesPlugin = GesturesPlugin()
    internal val locationComponentPlugin = LocationComponentPlugin()

    private val gesturesManager = AndroidGesturesManager(context).apply {
        setStandardGestureListener(object : StandardGestureDetector.SimpleStandardOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                mapboxMap.click(ScreenCoordinate(e.x.toDouble(), e.y.toDouble()))
                return true
            }
        })
        setMoveGestureListener(object : MoveGestureDetector.OnMoveGestureListener {
            override fun onMoveBegin(detector: MoveGestureDetector): Boolean {
                gesturesPlugin.onMoveListeners.toList().forEach { it.onMoveBegin(detector) }
                return true
            }

            override fun onMove(detector: MoveGestureDetector, distanceX: Float, distanceY: Float): Boolean {
                // A listener that returns true keeps the move for itself and the camera stays.
                val consumed = gesturesPlugin.onMoveListeners.toList().map { it.onMove(detector) }.any { it }
                if (!consumed) mapboxMap.moveBy(distanceX.toDouble(), distanceY.toDouble())
                return true
            }

            override fun onMoveEnd(detector: MoveGestureDetector, velocityX: Float, velocityY: Float) {
                gesturesPlugin.onMoveListeners.toList().forEach { it.onMoveEnd(detector) }
            }
        })
    }

    fun getMapboxMap(): MapboxMap = mapboxMap

    fun onStart() {}

    fun onStop() {}

    fun onLowMemory() {}

    fun onDestroy() {
        mapboxMap.destroy()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gesturesManager.onTouchEvent(event)
        return true
    }
}
