package com.zalnobex.azulejar.ui.language_list

/**
 * The package-qualified value keeps this key from colliding with other keys.
 */
private const val LANGUAGE_SELECTION_ERROR_DIALOG =
                            "com.zalnobex.azulejar.ui.language_list.language_selection_error_dialog"

private const val UNEXPECTED_ERROR_DIALOG =
                            "com.zalnobex.azulejar.ui.language_list.unexpected_error_dialog"
