/*
 * Names the permission groups the download screen can ask for.
 */
package com.zalnobex.azulejar.ui.download_application_content.state

enum class PermissionsType {
    STORAGE_PERMISSIONS
}
