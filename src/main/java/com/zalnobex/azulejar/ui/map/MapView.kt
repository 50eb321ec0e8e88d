/*
 * Wraps a Mapbox map view and a my-location button. initializeMap loads the streets style. Its
 * success callback registers the move, click and location-indicator listeners, reveals the button
 * and reports that the map is ready; a load failure is reported as onMapLoadError. Markers come
 * from one clustering GeoJSON source drawn through two symbol layers, one for single points and
 * one for clusters, and each setMarkers replaces the whole set. Camera moves use flyTo or easeTo,
 * and tracking follows the device indicator until a drag ends it. The host passes its lifecycle
 * through startMap, stopMap, lowMemoryMap and destroy.
 */
package com.zalnobex.azulejar.ui.map

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.extension.observable.eventdata.MapLoadingErrorEventData
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.delegates.listeners.OnMapLoadErrorListener
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.gestures.removeOnMapClickListener
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorBearingChangedListener
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.map.model.LocationInfo
import com.zalnobex.azulejar.ui.map.model.MarkerInfo
import com.zalnobex.azulejar.ui.map.model.SymbolLayerInfo
import kotlin.math.max
import kotlin.math.min

/**
 * The source and layer ids are fixed, so only one marker set can be in the style at a time.
 * setMarkers removes the old set before adding a new one.
 */
private const val SYMBOL_LAYER_GEO_JSON_SOURCE_ID = "symbol-layer-geo-json-source-id"

private const val SYMBOL_LAYER_ID = "symbol-layer-id"

/**
 * Image ids registered in the style and named by each layer's iconImage.
 */
private const val SYMBOL_ID = "symbol-id"

/**
 * Marker ids are stored as strings under this key and parsed back to Long when a marker is tapped.
 */
private const val FEATURE_PROPERTY_ID = "id"

private const val FEATURE_PROPERTY_BITMAP = "bitmap"

private const val FEATURE_PROPERTY_CLUSTER_BITMAP: String = "cluster-bitmap"

private const val CLUSTER_SYMBOL_ID = "cluster-symbol-id"

private const val CLUSTER_SYMBOL_LAYER_ID = "cluster-symbol-layer-id"

private const val INTERVAL_BETWEEN_LOCATION_UPDATE = 1000

private const val FASTEST_INTERVAL_BETWEEN_LOCATION_UPDATE = 750

/**
 * Zoom used for every camera move while following the device location.
 */
private const val ZOOM_WHILE_TRACKING = 16.0

/**
 * Duration shared by flyTo in setCameraPosition and easeTo in focusLocations.
 */
private const val ANIMATION_DURATION_WHILE_FOCUS_CAMERA_ON_MAP: Long = 1000

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Events are dropped while no listener is set, and after destroy.
     */
    interface OnMapViewListener {
        fun onMapIsReady()
        fun onMapLoadError()
        fun onMyLocationTrackingDismissed()
        fun onMyLocationClicked(view: View)
        fun onMapMoved(location: LocationInfo)
        fun onMarkerClicked(id: Long)
    }

    private val _mapboxView: com.mapbox.maps.MapView
    private val _myLocationButton: ImageButton

    private lateinit var _languageContext: Context

    /**
     * The marker set currently in the style. It is kept so it can be removed before the next set
     * is added, and so taps can query its layer id.
     */
    private lateinit var _symbolLayer: SymbolLayerInfo
    private var _onMapViewListener: OnMapViewListener? = null
    /**
     * Kept so that destroy can unregister exactly the instances registered in the style callback.
     */
    private var _onMoveListener: OnMoveListener? = null
    private var _onMapClickListener: OnMapClickListener? = null
    private var _locationToFocus: LocationInfo? = null
    private var _locationsToFocus: List<LocationInfo>? = null

    /**
     * Non-null only while tracking is active. trackMyLocation and dismissCameraTracking use it as
     * that flag.
     */
    private var _locationComponentPlugin: LocationComponentPlugin? = null
    /**
     * Created in the style callback, so it is null before the style loads and after destroy.
     */
    private var _onIndicatorPositionChangedListener: OnIndicatorPositionChangedListener? = null
    private var _onIndicatorBearingChangedListener: OnIndicatorBearingChangedListener? = null

    init {
        inflate(context, R.layout.view_map, this)
        _mapboxView = findViewById(R.id.view_map_mapbox_view)
        _myLocationButton = findViewById(R.id.view_map_my_location_btn)

        setLanguageContext(context)
        // The button starts gone and becomes visible only once the style has loaded.
        setActionButtons()
    }

    fun setLanguageContext(context: Context) {
        _languageContext = context
        configureViewTexts()
    }

    fun setOnMapViewListener(onMapViewListener: OnMapViewListener) {
        _onMapViewListener = onMapViewListener
    }

    fun initializeMap() {
        _mapboxView.getMapboxMap().loadStyleUri("mapbox://styles/mapbox/streets-v11",
            {
                // The listeners are created before onMapIsReady, so a trackMyLocation call made
                // from that callback finds them non-null.
                setMapGesturesListener()
                setMapClickListener()
                setLocationComponentListeners()

                _myLocationButton.visibility = View.VISIBLE

                _onMapViewListener?.onMapIsReady()
            },

            object: OnMapLoadErrorListener {
                override fun onMapLoadError(it: MapLoadingErrorEventData) {
                    _onMapViewListener?.onMapLoadError()
                }
            }
        )
    }

    /**
     * If the style has not loaded, nothing is added, yet _symbolLayer still points at the new set.
     */
    fun setMarkers(markers: List<MarkerInfo>) {
        if(this::_symbolLayer.isInitialized) {
            deleteSymbolLayer(_symbolLayer)
        }

        _symbolLayer = createSymbolLayer(markers)
        addSymbolLayer(_symbolLayer)
    }

    /**
     * Fits the camera to the points' box with 50 px padding on each side, keeping the current
     * bearing and pitch, and animates over the shared duration.
     */
    fun focusLocations(locations: List<LocationInfo>) {
        val mapboxPoints = locations.map { Point.fromLngLat(it.longitude, it.latitude) }

        val boundingBox = findEnclosingBoundingBox(mapboxPoints)
        val mapboxMap = _mapboxView.getMapboxMap()
        val cameraOptions = mapboxMap.cameraForCoordinateBounds(
            CoordinateBounds(boundingBox.southwest(), boundingBox.northeast(),true),
            EdgeInsets(50.0, 50.0, 50.0, 50.0),
            mapboxMap.cameraState.bearing,
            mapboxMap.cameraState.pitch
        )

        mapboxMap.easeTo(
            cameraOptions,
            MapAnimationOptions.Builder()
                .duration(ANIMATION_DURATION_WHILE_FOCUS_CAMERA_ON_MAP)
                .build()
        )

        _locationToFocus = null
    }

    /**
     * Flies to the location at that location's own zoom, keeping bearing and pitch, and drops any
     * multi-location focus.
     */
    fun focusLocation(location: LocationInfo) {
        val mapboxPoint = Point.fromLngLat(location.longitude, location.latitude)

        setCameraPosition(mapboxPoint, location.zoom, _mapboxView.getMapboxMap().cameraState.bearing, _mapboxView.getMapboxMap().cameraState.pitch, true)

        _locationsToFocus = null

        _locationToFocus = location
    }

    fun trackMyLocation() {
        // A null plugin means not tracking, so repeated calls never register the listeners twice.
        // dismissCameraTracking resets it so tracking can be started again. Before the style has
        // loaded (its callback sets the listeners) this does nothing; onMapIsReady starts it then.
        if(_locationComponentPlugin == null && _onIndicatorPositionChangedListener != null) {
            // Turns the location puck on and attaches the same listener instances that
            // dismissCameraTracking and destroy remove later.
            _locationComponentPlugin = _mapboxView.location

            _locationComponentPlugin?.updateSettings {
                this.enabled = true
            }

            _locationComponentPlugin?.addOnIndicatorPositionChangedListener(_onIndicatorPositionChangedListener!!)

            _locationComponentPlugin?.addOnIndicatorBearingChangedListener(_onIndicatorBearingChangedListener!!)
        }
    }

    fun startMap() {
        _mapboxView.onStart()
        // The plugin starts after the map here, and stopMap stops it before the map, mirroring
        // this order.
        _locationComponentPlugin?.onStart()
    }

    fun stopMap() {
        _locationComponentPlugin?.onStop()
        _mapboxView.onStop()
    }

    fun lowMemoryMap() {
        _mapboxView.onLowMemory()
    }

    /**
     * With animate, visibility and enabled state switch when the animation starts, so the 350 ms
     * fade-in can be seen. Without it, all three change at once.
     */
    fun show(animate: Boolean = false) {
        if(animate) {
            this
                .animate()
                .setDuration(350)
                .alpha(1f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        this@MapView.isEnabled = true
                        this@MapView.visibility = View.VISIBLE
                    }
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
        } else {
            alpha = 1f
            visibility = View.VISIBLE
            isEnabled = true
        }
    }

    /**
     * With animate, the view stays visible and enabled until the 350 ms fade-out ends, then
     * becomes gone.
     */
    fun hide(animate: Boolean = false) {
        if(animate) {
            this
                .animate()
                .setDuration(350)
                .alpha(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        this@MapView.isEnabled = false
                        this@MapView.visibility = View.GONE
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
        } else {
            alpha = 0f
            visibility = View.GONE
            isEnabled = false
        }
    }

    fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * Listeners are unregistered before onDestroy tears the map down. Afterwards trackMyLocation
     * does nothing, since its listeners are null.
     */
    fun destroy() {
        _onMoveListener?.let {
            _mapboxView.gestures.removeOnMoveListener(it)
        }

        _onMapClickListener?.let {
            _mapboxView.getMapboxMap().removeOnMapClickListener(it)
        }

        _onIndicatorPositionChangedListener?.let {
            _mapboxView.location.removeOnIndicatorPositionChangedListener(it)
        }

        _onIndicatorBearingChangedListener?.let {
            _mapboxView.location.removeOnIndicatorBearingChangedListener(it)
        }

        _onMoveListener = null

        _onMapClickListener = null

        _onIndicatorPositionChangedListener = null

        _onIndicatorBearingChangedListener = null

        _locationComponentPlugin = null

        // Mapbox is torn down only after every listener has been removed, and the host listener is
        // dropped last.
        _mapboxView.onDestroy()

        _onMapViewListener = null
    }

    private fun setActionButtons() {
        // Taps are only reported here; the listener decides about permissions and tracking.
        _myLocationButton.setOnClickListener { view ->
            _onMapViewListener?.onMyLocationClicked(view)
        }
        _myLocationButton.visibility = View.GONE
    }

    private fun setMapGesturesListener() {
        _onMoveListener = object : OnMoveListener {
            override fun onMoveBegin(detector: MoveGestureDetector) {
                // Runs at the start of every drag, tracking or not, so the host hears
                // onMyLocationTrackingDismissed on each drag.
                dismissCameraTracking()
            }

            override fun onMove(detector: MoveGestureDetector): Boolean {
                // Reports the camera center and zoom on every step of the move.
                val locationInfo = LocationInfo(
                    _mapboxView.getMapboxMap().cameraState.center.latitude(),
                    _mapboxView.getMapboxMap().cameraState.center.longitude(),
                    _mapboxView.getMapboxMap().cameraState.zoom
                )

                _onMapViewListener?.onMapMoved(locationInfo)

                // Returning false leaves the gesture to the map, so it still pans.
                return false
            }

            override fun onMoveEnd(detector: MoveGestureDetector) {}
        }
        _mapboxView.gestures.addOnMoveListener(_onMoveListener!!)
    }

    private fun setMapClickListener() {
        // Reads _symbolLayer, which is lateinit, so clicks before setMarkers has run are left
        // unhandled.
        _onMapClickListener = OnMapClickListener { point ->
            if(!this@MapView::_symbolLayer.isInitialized) return@OnMapClickListener false
            // convert lat/lng to screen pixel and only query the specified layer(s)
            _mapboxView.getMapboxMap().queryRenderedFeatures(
                RenderedQueryGeometry(_mapboxView.getMapboxMap().pixelForCoordinate(point)),
                RenderedQueryOptions(listOf(_symbolLayer.symbolLayer.layerId), null)
            ) { features ->
                if (features.isValue) {
                    // Only the single-marker layer was queried, so a tap on a cluster icon never
                    // yields a marker here.
                    val queriedFeatures = features.value!!

                    if(queriedFeatures.isNotEmpty()) {
                        // When markers overlap, the first feature returned is the one selected.
                        val selectedFeatureId = queriedFeatures[0].feature.getStringProperty(FEATURE_PROPERTY_ID)
                        // toLong reverses the marker.id.toString() written in createSymbolLayer.
                        _onMapViewListener?.onMarkerClicked(selectedFeatureId.toLong())
                    }
                }
            }
            // The click counts as handled whether or not a marker was hit.
            true
        }
        _mapboxView.getMapboxMap().addOnMapClickListener(_onMapClickListener!!)
    }

    private fun setLocationComponentListeners() {
        // Each new indicator position flies the camera there at zoom 16, keeping bearing and
        // pitch. It also moves the gesture focal point to that pixel, so pinch zoom centers on the
        // user.
        _onIndicatorPositionChangedListener = OnIndicatorPositionChangedListener { position ->
            setCameraPosition(position, ZOOM_WHILE_TRACKING, _mapboxView.getMapboxMap().cameraState.bearing, _mapboxView.getMapboxMap().cameraState.pitch, true)

            _mapboxView.gestures.focalPoint = _mapboxView.getMapboxMap().pixelForCoordinate(position)
        }

        // Rotates the camera to each reported bearing, with no animation.
        _onIndicatorBearingChangedListener = OnIndicatorBearingChangedListener { bearing ->
            _mapboxView.getMapboxMap().setCamera(
                CameraOptions.Builder()
                    .bearing(bearing)
                    .build()
            )
        }
    }

    private fun dismissCameraTracking() {
        // Removes both indicator listeners and clears the plugin, so trackMyLocation can register
        // them again; the puck stays enabled. The !! relies on setLocationComponentListeners
        // having run, which happens in the same style callback that registers the drag listener.
        _mapboxView.location.removeOnIndicatorPositionChangedListener(_onIndicatorPositionChangedListener!!)

        _mapboxView.location.removeOnIndicatorBearingChangedListener(_onIndicatorBearingChangedListener!!)

        _locationComponentPlugin = null

        _onMapViewListener?.onMyLocationTrackingDismissed()
    }

    /**
     * Builds a fresh marker set. It decodes both icons and turns each marker into a point feature
     * carrying its id. The source then groups nearby points with clusterRadius 30.
     */
    private fun createSymbolLayer(markers: List<MarkerInfo>): SymbolLayerInfo {
        val symbolLayerIcons = mutableMapOf<String, Bitmap>().also {
            it[SYMBOL_ID] = BitmapFactory.decodeResource(resources,R.drawable.ic_marker_48dp)
        }

        val clusterSymbolLayerIcons = mutableMapOf<String, Bitmap>().also {
            it[CLUSTER_SYMBOL_ID] = BitmapFactory.decodeResource(resources,R.drawable.ic_marker_empty_48dp)
        }

        val features = markers.map { marker ->
            Feature.fromGeometry(Point.fromLngLat(marker.longitude, marker.latitude)).apply {
                addStringProperty(FEATURE_PROPERTY_ID, marker.id.toString())
            }
        }

        val geoJsonSource = geoJsonSource(SYMBOL_LAYER_GEO_JSON_SOURCE_ID) {
            featureCollection(FeatureCollection.fromFeatures(features))

            cluster(true)
            clusterRadius(30)
        }

        val symbolLayer = symbolLayer(layerId = SYMBOL_LAYER_ID, sourceId = SYMBOL_LAYER_GEO_JSON_SOURCE_ID) {
            iconImage(SYMBOL_ID)

            iconAllowOverlap(true)
            iconIgnorePlacement(true)
            iconSize(1.0)
            iconAnchor(IconAnchor.BOTTOM)

            textAllowOverlap(true)
            textIgnorePlacement(true)

            // Cluster features carry point_count, so this layer draws only unclustered markers,
            // and the cluster layer below draws only clusters.
            filter(Expression.not(Expression.has("point_count")))
        }

        val clusterSymbolLayer = symbolLayer(layerId = CLUSTER_SYMBOL_LAYER_ID, sourceId = SYMBOL_LAYER_GEO_JSON_SOURCE_ID) {
            iconImage(CLUSTER_SYMBOL_ID)

            iconAllowOverlap(true)
            iconIgnorePlacement(true)
            iconSize(1.0)
            iconAnchor(IconAnchor.BOTTOM)

            textSize(12.0)
            textColor(Color.WHITE)
            textAnchor(TextAnchor.BOTTOM)
            // The count text is anchored at its bottom and lifted by 1.75 ems, so it sits over the
            // cluster icon.
            textOffset(listOf(0.0, -1.75))
            // The label shows how many points the cluster holds.
            textField(Expression.get("point_count"))
            textAllowOverlap(true)
            textIgnorePlacement(true)

            filter(Expression.has("point_count"))
        }

        return SymbolLayerInfo(geoJsonSource, symbolLayerIcons, symbolLayer, clusterSymbolLayerIcons, clusterSymbolLayer)
    }

    private fun addSymbolLayer(symbolLayer: SymbolLayerInfo) {
        // Does nothing until the style has loaded.
        val style = _mapboxView.getMapboxMap().getStyle()

        if(style != null) {
            // Images and the source are added before the layers that refer to them by id.
            for((id, icon) in symbolLayer.symbolLayerIcons) {
                style.addImage(id, icon)
            }

            for((id, icon) in symbolLayer.clusterSymbolLayerIcons) {
                style.addImage(id, icon)
            }

            style.addSource(symbolLayer.geoJsonSource)
            style.addLayer(symbolLayer.symbolLayer)
            style.addLayer(symbolLayer.clusterSymbolLayer)
        }
    }

    private fun deleteSymbolLayer(symbolLayer: SymbolLayerInfo) {
        val style = _mapboxView.getMapboxMap().getStyle()

        if(style != null) {
            // The layers are removed before the source they read from, and the images last.
            style.removeStyleLayer(symbolLayer.symbolLayer.layerId)
            style.removeStyleLayer(symbolLayer.clusterSymbolLayer.layerId)
            style.removeStyleSource(symbolLayer.geoJsonSource.sourceId)

            for(id in symbolLayer.symbolLayerIcons.keys) {
                style.removeStyleImage(id)
            }

            for(id in symbolLayer.clusterSymbolLayerIcons.keys) {
                style.removeStyleImage(id)
            }
        }
    }

    /**
     * With animate, flies to the target over the shared duration. Otherwise the camera jumps there
     * at once.
     */
    private fun setCameraPosition(position: Point, zoom: Double, bearing: Double, pitch: Double, animate: Boolean) {
        if(animate) {
            _mapboxView.getMapboxMap().flyTo(
                CameraOptions.Builder()
                    .center(position)
                    .zoom(zoom)
                    .bearing(bearing)
                    .pitch(pitch)
                    .build(),
                MapAnimationOptions.Builder()
                    .duration(ANIMATION_DURATION_WHILE_FOCUS_CAMERA_ON_MAP)
                    .build()
            )
        } else {
            _mapboxView.getMapboxMap().setCamera(
                CameraOptions.Builder()
                    .center(position)
                    .zoom(zoom)
                    .bearing(bearing)
                    .pitch(pitch)
                    .build()
            )
        }
    }

    /**
     * Returns the smallest box holding every point, plus a 0.01 degree margin on each side. The
     * seeds start at opposite extremes, so the first point sets every bound. Example: points at
     * (lng -9.15, lat 38.72) and (lng -9.10, lat 38.70) give a southwest corner of (-9.16, 38.69)
     * and a northeast corner of (-9.09, 38.73).
     */
    private fun findEnclosingBoundingBox(points: List<Point>): BoundingBox {
        var maxLng = -180.0
        var minLng = 180.0
        var minLat = 90.0
        var maxLat = -90.0

        for(point in points) {
            maxLat = max(point.latitude(), maxLat)
            minLat = min(point.latitude(), minLat)

            minLng = min(point.longitude(), minLng)
            maxLng = max(point.longitude(), maxLng)
        }

        return BoundingBox.fromLngLats(minLng - 0.01, minLat - 0.01, maxLng + 0.01, maxLat + 0.01)
    }

    private fun configureViewTexts() {
    }

}
