package com.zalnobex.azulejar.ui.filter_list

/**
 * Key for the unexpected-error dialog; the package-qualified value keeps it distinct.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.filter_list.unexpected_error_dialog"
