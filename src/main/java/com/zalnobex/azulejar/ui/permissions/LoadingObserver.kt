/*
 * Forwards each loading value from the view model to one LoadingAction; collectLatest cancels
 * handling of an older value once a newer one arrives.
 */
package com.zalnobex.azulejar.ui.permissions

import kotlinx.coroutines.flow.collectLatest

internal class LoadingObserver(
    private val fragment: RequestPermissionsFragment
) {
    suspend fun observe() {
        val action = LoadingAction()
        fragment._requestPermissionsViewModel.loading.collectLatest { loading ->
            action(loading)
        }
    }
}
