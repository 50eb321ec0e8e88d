/*
 * Feeds each present-message value from the view model to one reused PresentMessageAction;
 * collectLatest cancels handling of an older message if a newer one arrives first.
 */
package com.zalnobex.azulejar.ui.permissions

import kotlinx.coroutines.flow.collectLatest

internal class PresentMessageObserver(
    private val fragment: RequestPermissionsFragment
) {
    suspend fun observe() {
        val action = PresentMessageAction(fragment)
        fragment._requestPermissionsViewModel.presentMessage.collectLatest { presentMessage ->
            action(presentMessage)
        }
    }
}
