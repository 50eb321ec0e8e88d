// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapboxMap (not served by any registry). It
// draws nothing: it keeps the camera and the loaded style in memory and answers the questions the
// app asks about the screen through a plain Web Mercator projection of the camera's centre and zoom
// onto the map view's size (bearing and pitch are kept but do not tilt or turn the projection).
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import android.view.View
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.delegates.listeners.OnMapLoadErrorListener
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

class MapboxMap internal constructor(private val mapView: View) {
    private companion object {
        const val TILE_SIZE = 512.0
        const val MIN_ZOOM = 0.0
        const val MAX_ZOOM = 22.0
        const val MAX_LATITUDE = 85.051128779806604
        // Above this zoom a clustered source shows its features one by one.
        const val CLUSTER_MAX_ZOOM = 14.0
    }

    private val handler = Handler(Looper.getMainLooper())
    private var style: Style? = null
    private var layoutWaiter: View.OnLayoutChangeListener? = null
    internal val onMapClickListeners = mutableListOf<OnMapClickListener>()

    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), MIN_ZOOM, 0.0, 0.0)
        private set

    /**
     * Loads on the main looper, as the real map loads in the background, once the view has a size
     * (the real map loads its style for a surface of the view's size): the style is null until then.
     */
    fun loadStyleUri(styleUri: String, onStyleLoaded: (Style) -> Unit, onMapLoadErrorListener: OnMapLoadErrorListener) {
        style = null
        mapView.removeOnLayoutChangeListener(layoutWaiter)
        val load = {
            val loaded = Style()
            style = loaded
            onStyleLoaded(loaded)
        }
        layoutWaiter = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            if (view.width > 0 && view.height > 0) {
                view.removeOnLayoutChangeListener(layoutWaiter)
                handler.post(load)
            }
        }
        // The style URI is never read and the error listener is never called, so every load gives
        // an empty style. Mapbox fetches the style and reports failures to that listener.
        handler.post {
            if (mapView.width > 0 && mapView.height > 0) load() else mapView.addOnLayoutChangeListener(layoutWaiter)
        }
    }

    fun getStyle(): Style? = style

    fun setCamera(cameraOptions: CameraOptions) {
        cameraState = CameraState(
            cameraOptions.center ?: cameraState.center,
            (cameraOptions.zoom ?: cameraState.zoom).coerceIn(MIN_ZOOM, MAX_ZOOM),
            cameraOptions.bearing ?: cameraState.bearing,
            cameraOptions.pitch ?: cameraState.pitch
        )
    }

    /** The camera that shows the whole box inside the view less the padding. */
    fun cameraForCoordinateBounds(bounds: CoordinateBounds, padding: EdgeInsets, bearing: Double?, pitch: Double?): CameraOptions {
        val southwest = worldPixel(bounds.southwest, MIN_ZOOM)
        val northeast = worldPixel(bounds.northeast, MIN_ZOOM)
        val width = (mapView.width - padding.left - padding.right).coerceAtLeast(1.0)
        val height = (mapView.height - padding.top - padding.bottom).coerceAtLeast(1.0)
        // Bearing and pitch never shape the fit, so the box is framed as if the camera were flat
        // and facing north. Mapbox fits the box for the bearing and pitch it is given.
        val zoom = log2(min(width / abs(northeast.x - southwest.x), height / abs(southwest.y - northeast.y)))
            .coerceIn(MIN_ZOOM, MAX_ZOOM)
        // The box's centre, moved so that the box sits in the middle of the padded area.
        val scale = 2.0.pow(zoom)
        val center = coordinateForWorldPixel(
            ScreenCoordinate(
                (southwest.x + northeast.x) / 2 + (padding.right - padding.left) / 2 / scale,
                (southwest.y + northeast.y) / 2 + (padding.bottom - padding.top) / 2 / scale
            ),
            MIN_ZOOM
        )
        return CameraOptions.Builder().center(center).zoom(zoom).bearing(bearing ?: cameraState.bearing)
            .pitch(pitch ?: cameraState.pitch).build()
    }

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val center = worldPixel(cameraState.center, cameraState.zoom)
        val point = worldPixel(coordinate, cameraState.zoom)
        return ScreenCoordinate(point.x - center.x + mapView.width / 2.0, point.y - center.y + mapView.height / 2.0)
    }

    internal fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val center = worldPixel(cameraState.center, cameraState.zoom)
        return coordinateForWorldPixel(
            ScreenCoordinate(center.x + pixel.x - mapView.width / 2.0, center.y + pixel.y - mapView.height / 2.0),
            cameraState.zoom
        )
    }

    /**
     * Answers at once with the features of the given layers whose icon covers the queried pixel,
     * the topmost first: each layer's features are its source's features (grouped into clusters
     * that carry point_count when the source clusters) that pass the layer's filter.
     */
    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: (Expected<String, List<QueriedFeature>>) -> Unit
    ) {
        // Returns nothing, where Mapbox's queryRenderedFeatures hands back a Cancelable for the
        // pending query.
        val style = style ?: return callback(Expected.error("The style is not loaded"))
        val at = geometry.screenCoordinate
        val found = style.layers.values.reversed()
            .filter { options.layerIds == null || it.layerId in options.layerIds }
            .flatMap { layer ->
                val source = style.sources[layer.sourceId]
                val icon = style.images[layer.iconImage]
                if (source == null || icon == null) return@flatMap emptyList()
                val width = icon.width * layer.iconSize
                val height = icon.height * layer.iconSize
                renderedFeatures(source)
                    .filter { (feature, pixel) ->
                        val top = if (layer.iconAnchor == IconAnchor.BOTTOM) pixel.y - height else pixel.y - height / 2
                        layer.filter?.evaluate(feature) != false && options.filter?.evaluate(feature) != false &&
                            at.x >= pixel.x - width / 2 && at.x <= pixel.x + width / 2 && at.y >= top && at.y <= top + height
                    }
                    .map { QueriedFeature(it.first) }
                    .reversed()
            }
        callback(Expected.value(found))
    }

    /** A click at this pixel, handed to the click listeners until one takes it. */
    internal fun click(pixel: ScreenCoordinate) {
        val point = coordinateForPixel(pixel)
        onMapClickListeners.toList().any { it.onMapClick(point) }
    }

    /** Pans the camera by the given pixels. */
    internal fun moveBy(distanceX: Double, distanceY: Double) {
        setCamera(
            CameraOptions.Builder()
                .center(coordinateForPixel(ScreenCoordinate(mapView.width / 2.0 + distanceX, mapView.height / 2.0 + distanceY)))
                .build()
        )
    }

    internal fun destroy() {
        mapView.removeOnLayoutChangeListener(layoutWaiter)
        handler.removeCallbacksAndMessages(null)
    }

    private fun renderedFeatures(source: GeoJsonSource): List<Pair<Feature, ScreenCoordinate>> {
        val placed = source.data?.features().orEmpty()
            .filter { it.geometry() is Point }
            .map { it to pixelForCoordinate(it.geometry() as Point) }
        if (!source.clustered || cameraState.zoom > CLUSTER_MAX_ZOOM) return placed

        // Each feature not yet taken gathers the ones within the radius around it into a cluster.
        val radius = source.radius * mapView.resources.displayMetrics.density
        val left = placed.toMutableList()
        val rendered = mutableListOf<Pair<Feature, ScreenCoordinate>>()
        while (left.isNotEmpty()) {
            val first = left[0].second
            val group = left.filter { hypot(it.second.x - first.x, it.second.y - first.y) <= radius }
            left.removeAll(group)
            rendered += if (group.size == 1) group[0] else {
                val center = ScreenCoordinate(group.map { it.second.x }.average(), group.map { it.second.y }.average())
                // Mapbox clusters also carry cluster_id and point_count_abbreviated; these carry
                // only cluster and point_count.
                Feature.fromGeometry(coordinateForPixel(center)).apply {
                    addBooleanProperty("cluster", true)
                    addNumberProperty("point_count", group.size)
                } to center
            }
        }
        return rendered
    }

    private fun worldSize(zoom: Double) = TILE_SIZE * mapView.resources.displayMetrics.density * 2.0.pow(zoom)

    private fun worldPixel(point: Point, zoom: Double): ScreenCoordinate {
        val size = worldSize(zoom)
        val latitude = point.latitude().coerceIn(-MAX_LATITUDE, MAX_LATITUDE) * PI / 180
        return ScreenCoordinate(
            (point.longitude() + 180) / 360 * size,
            (1 - ln(tan(PI / 4 + latitude / 2)) / PI) / 2 * size
        )
    }

    private fun coordinateForWorldPixel(pixel: ScreenCoordinate, zoom: Double): Point {
        val size = worldSize(zoom)
        return Point.fromLngLat(pixel.x / size * 360 - 180, atan(sinh(PI * (1 - 2 * pixel.y / size))) * 180 / PI)
    }
}
