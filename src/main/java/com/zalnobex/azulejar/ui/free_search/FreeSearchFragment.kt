package com.zalnobex.azulejar.ui.free_search

/**
 * Private to this file; the package prefix keeps it distinct from keys under other packages.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.free_search.unexpected_error_dialog"
