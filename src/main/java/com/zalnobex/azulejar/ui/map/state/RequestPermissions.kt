/*
 * Immutable wrapper naming which PermissionsType group is to be requested.
 */
package com.zalnobex.azulejar.ui.map.state

data class RequestPermissions(
    val permissionsType: PermissionsType
)
