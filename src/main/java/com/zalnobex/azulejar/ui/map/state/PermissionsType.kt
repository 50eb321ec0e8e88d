/*
 * Enumerates permission groups to request, with a single location entry.
 */
package com.zalnobex.azulejar.ui.map.state

enum class PermissionsType {
    LOCATION_PERMISSIONS
}
