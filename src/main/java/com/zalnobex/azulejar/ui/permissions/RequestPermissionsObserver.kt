/*
 * Collects the view model's permission request flow, handing each value to one reused
 * RequestPermissionsAction; a newer value cancels handling of an older one still running.
 */
package com.zalnobex.azulejar.ui.permissions

import kotlinx.coroutines.flow.collectLatest

internal class RequestPermissionsObserver(
    private val fragment: RequestPermissionsFragment
) {
    suspend fun observe() {
        val action = RequestPermissionsAction(fragment)
        fragment._requestPermissionsViewModel.requestPermissions.collectLatest { requestPermissions ->
            action(requestPermissions)
        }
    }
}
