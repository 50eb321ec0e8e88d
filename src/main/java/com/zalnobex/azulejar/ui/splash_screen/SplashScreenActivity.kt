package com.zalnobex.azulejar.ui.splash_screen

/**
 * The package-qualified values keep these keys apart from other screens' keys.
 */
private const val APPLICATION_ERROR_DIALOG = "com.zalnobex.azulejar.ui.splash_screen.application_error_dialog"

private const val LANGUAGE_LIST_FRAGMENT = "com.zalnobex.azulejar.ui.splash_screen.language_list_fragment"

private const val DOWNLOAD_APPLICATION_CONTENT_FRAGMENT = "com.zalnobex.azulejar.ui.splash_screen.download_application_content_fragment"
