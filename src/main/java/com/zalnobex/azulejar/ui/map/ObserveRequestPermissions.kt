/*
 * Starts the location permission request whenever the view model emits a request of the location
 * type, and null emissions and any other permission type are ignored.
 */
package com.zalnobex.azulejar.ui.map

import com.zalnobex.azulejar.ui.map.state.PermissionsType
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.observeRequestPermissions() {
    _mapViewModel.requestPermissions.collectLatest {
        if (it != null) {
            when (it.permissionsType) {
                PermissionsType.LOCATION_PERMISSIONS -> {
                    requestLocationPermissions()
                }

                else -> {}
            }
        }
    }
}
