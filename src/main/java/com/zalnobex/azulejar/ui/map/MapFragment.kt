package com.zalnobex.azulejar.ui.map

/**
 * Package-qualified values keep these tags distinct from other screens' tags.
 */
private const val UNEXPECTED_ERROR_DIALOG =
    "com.zalnobex.azulejar.ui.map.unexpected_error_dialog"

private const val REQUEST_PERMISSIONS_FRAGMENT =
    "com.zalnobex.azulejar.ui.map.request_permissions_fragment"
