/*
 * Lists the messages to present: an unexpected error or a rationale for one of three permission
 * groups.
 */
package com.zalnobex.azulejar.ui.permissions.state

enum class MessageType{
	UNEXPECTED_ERROR,
	STORAGE_PERMISSIONS_RATIONALE,
	LOCATION_PERMISSIONS_RATIONALE,
	CAMERA_PERMISSIONS_RATIONALE
}
