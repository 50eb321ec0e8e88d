package com.zalnobex.azulejar.ui.project

private const val OFFSET_TOOLBAR_IN_DP = 56f
/**
 * Package-qualified so this dialog key stays distinct from others.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.project.unexpected_error_dialog"
