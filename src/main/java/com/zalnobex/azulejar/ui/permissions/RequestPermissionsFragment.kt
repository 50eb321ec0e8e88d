package com.zalnobex.azulejar.ui.permissions

/**
 * Integer codes for the permission kind, each distinct.
 */
const val STORAGE_PERMISSIONS_TYPE = 1
const val LOCATION_PERMISSIONS_TYPE = 2
const val CAMERA_PERMISSIONS_TYPE = 3

/**
 * Argument key for the permission type; the package prefix keeps it from clashing with other keys.
 */
private const val PERMISSIONS_TYPE_PARAM = "com.zalnobex.azulejar.ui.permissions.permissions_type_param"

/**
 * Tags for the dialogs; each must be distinct so one dialog can be found without matching another.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.permissions.unexpected_error_dialog"
private const val STORAGE_PERMISSIONS_RATIONALE_DIALOG = "com.zalnobex.azulejar.ui.permissions.storage_permissions_rationale_dialog"
private const val LOCATION_PERMISSIONS_RATIONALE_DIALOG = "com.zalnobex.azulejar.ui.permissions.location_permissions_rationale_dialog"
private const val CAMERA_PERMISSIONS_RATIONALE_DIALOG = "com.zalnobex.azulejar.ui.permissions.camera_permissions_rationale_dialog"
