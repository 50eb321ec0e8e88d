/*
 * Wraps the PermissionsType group to request as an immutable value.
 */
package com.zalnobex.azulejar.ui.permissions.state

data class RequestPermissions(
	val permissionsType: PermissionsType
)
