package com.zalnobex.azulejar.ui.map

/**
 * Source and layer IDs must stay unique within the map style.
 */
private const val SYMBOL_LAYER_GEO_JSON_SOURCE_ID = "symbol-layer-geo-json-source-id"

private const val SYMBOL_LAYER_ID = "symbol-layer-id"

private const val SYMBOL_ID = "symbol-id"

private const val FEATURE_PROPERTY_ID = "id"

private const val FEATURE_PROPERTY_BITMAP = "bitmap"

private const val FEATURE_PROPERTY_CLUSTER_BITMAP: String = "cluster-bitmap"

private const val CLUSTER_SYMBOL_ID = "cluster-symbol-id"

private const val CLUSTER_SYMBOL_LAYER_ID = "cluster-symbol-layer-id"

/**
 * The fastest interval stays below the regular one: 750 against 1000.
 */
private const val INTERVAL_BETWEEN_LOCATION_UPDATE = 1000

private const val FASTEST_INTERVAL_BETWEEN_LOCATION_UPDATE = 750

private const val ZOOM_WHILE_TRACKING = 16.0

private const val ANIMATION_DURATION_WHILE_FOCUS_CAMERA_ON_MAP: Long = 1000
