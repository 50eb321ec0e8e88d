/*
 * Wraps one PermissionsType to describe a permission request to make.
 */
package com.zalnobex.azulejar.ui.download_application_content.state

data class RequestPermissions(val permissionsType: PermissionsType)
