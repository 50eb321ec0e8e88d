/*
 * Maps a present-message event from the view model to the fragment method that shows either an
 * unexpected error message or a storage, location or camera permissions rationale.
 */
package com.zalnobex.azulejar.ui.permissions

import com.zalnobex.azulejar.ui.permissions.state.MessageType
import com.zalnobex.azulejar.ui.permissions.state.PresentMessage

internal class PresentMessageAction(
    private val fragment: RequestPermissionsFragment
) {
    suspend operator fun invoke(presentMessage: PresentMessage?) {
        presentMessage?.let {
            // Null and any other message type do nothing, and unlike the inform and request
            // actions nothing is reported back to the view model.
            when (presentMessage.messageType) {
                MessageType.UNEXPECTED_ERROR -> fragment.showUnexpectedErrorMessage()
                MessageType.STORAGE_PERMISSIONS_RATIONALE -> fragment.showStoragePermissionsRationale()
                MessageType.LOCATION_PERMISSIONS_RATIONALE -> fragment.showLocationPermissionsRationale()
                MessageType.CAMERA_PERMISSIONS_RATIONALE -> fragment.showCameraPermissionsRationale()
                else -> Unit
            }
        }
    }
}
