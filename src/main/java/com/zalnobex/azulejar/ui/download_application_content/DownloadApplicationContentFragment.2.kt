package com.zalnobex.azulejar.ui.download_application_content

/**
 * These tags must stay distinct from each other, and the package prefix keeps them apart from tags
 * used by other screens.
 */
private const val DOWNLOAD_ERROR_DIALOG = "com.zalnobex.azulejar.ui.download_application_content.download_error_dialog"
private const val INTERNET_CONNECTION_UNAVAILABLE_DIALOG = "com.zalnobex.azulejar.ui.download_application_content.internet_connection_unavailable_dialog"
private const val INTERNET_CONNECTION_INTERRUPTED_DIALOG = "com.zalnobex.azulejar.ui.download_application_content.internet_connection_interrupted_dialog"
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.download_application_content.unexpected_error_dialog"
private const val REQUEST_PERMISSIONS_FRAGMENT = "com.zalnobex.azulejar.ui.download_application_content.request_permissions_fragment"
