/*
 * Collects the view model's language context flow with one reused LanguageContextAction;
 * collectLatest cancels a still-running update when a newer value arrives.
 */
package com.zalnobex.azulejar.ui.permissions

import kotlinx.coroutines.flow.collectLatest

internal class LanguageContextObserver(
    private val fragment: RequestPermissionsFragment
) {
    suspend fun observe() {
        val action = LanguageContextAction(fragment)
        fragment._requestPermissionsViewModel.languageContext.collectLatest { context ->
            action(context)
        }
    }
}
