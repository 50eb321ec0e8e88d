/*
 * Starts the storage, location or camera permission request on the fragment, as chosen by a
 * request emitted from the view model, then tells the view model the request was handled.
 */
package com.zalnobex.azulejar.ui.permissions

import com.zalnobex.azulejar.ui.permissions.state.PermissionsType
import com.zalnobex.azulejar.ui.permissions.state.RequestPermissions

internal class RequestPermissionsAction(
    private val fragment: RequestPermissionsFragment
) {
    suspend operator fun invoke(requestPermissions: RequestPermissions?) {
        requestPermissions?.let {
            when (requestPermissions.permissionsType) {
                PermissionsType.STORAGE_PERMISSIONS -> fragment.requestStoragePermissions()
                PermissionsType.LOCATION_PERMISSIONS -> fragment.requestLocationPermissions()
                PermissionsType.CAMERA_PERMISSIONS -> fragment.requestCameraPermissions()
                else -> Unit
            }
            // Runs for every non-null request, even an unmatched type, so the view model always
            // learns the request was consumed.
            fragment._requestPermissionsViewModel.permissionsRequested()
        }
    }
}
