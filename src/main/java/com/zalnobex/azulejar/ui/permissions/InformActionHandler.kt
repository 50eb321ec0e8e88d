/*
 * Turns an inform action from the fragment's view model into the matching callback on the
 * fragment's optional listener, then acknowledges it to the view model; a null action does
 * nothing.
 */
package com.zalnobex.azulejar.ui.permissions

import com.zalnobex.azulejar.ui.permissions.state.ActionType
import com.zalnobex.azulejar.ui.permissions.state.InformAction

internal class InformActionHandler(
    private val fragment: RequestPermissionsFragment
) {
    suspend operator fun invoke(informAction: InformAction?) {
        informAction?.let {
            when (informAction.actionType) {
                ActionType.PERMISSIONS_GRANTED -> {
                    fragment._onRequestPermissionsListener?.onPermissionsGranted()
                }
                ActionType.PERMISSIONS_DENIED -> {
                    fragment._onRequestPermissionsListener?.onPermissionsDenied()
                }
                ActionType.ERROR_OCCURRED -> {
                    fragment._onRequestPermissionsListener?.onErrorOccurred()
                }
                else -> Unit
            }
            // Acknowledgement runs for every non-null action, including unmatched types and when
            // no listener is set.
            fragment._requestPermissionsViewModel.actionSent()
        }
    }
}
