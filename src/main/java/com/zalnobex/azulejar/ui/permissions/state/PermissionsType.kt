/*
 * Lists the three permission groups that can be requested: storage, location and camera.
 */
package com.zalnobex.azulejar.ui.permissions.state

enum class PermissionsType{
	STORAGE_PERMISSIONS,
	LOCATION_PERMISSIONS,
	CAMERA_PERMISSIONS
}
