package com.zalnobex.azulejar.ui.panel_list

/**
 * Key for the unexpected error dialog; the package prefix keeps it distinct from other keys.
 */
private const val UNEXPECTED_ERROR_DIALOG =
    "com.zalnobex.azulejar.ui.panel_list.unexpected_error_dialog"
