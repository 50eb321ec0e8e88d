package com.zalnobex.azulejar.data

/**
 * Log tag, private to this file, so it cannot be shared elsewhere.
 */
private const val TAG = "DebugData"
