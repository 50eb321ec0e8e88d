package com.zalnobex.azulejar.ui.panel_details

/**
 * Package-qualified so this dialog tag cannot clash with tags from other screens.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.panel_details.unexpected_error_dialog"
