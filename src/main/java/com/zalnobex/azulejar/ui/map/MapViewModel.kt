package com.zalnobex.azulejar.ui.map

private const val ZOOM_TO_FOCUS_LOCATION = 18.0

private const val INITIAL_ZOOM = 8.0

/**
 * Initial camera center in decimal degrees; the negative longitude is west of Greenwich.
 */
private const val INITIAL_LATITUDE = 38.721928

private const val INITIAL_LONGITUDE = -9.153681
