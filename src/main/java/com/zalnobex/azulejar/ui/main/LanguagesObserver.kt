/*
 * Passes each non-null language list from the view model to the main menu view, ignoring null
 * emissions.
 */
package com.zalnobex.azulejar.ui.main

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.observeLanguages() {
    _mainViewModel.languages.collectLatest { languages ->
        if (languages != null) {
            _mainMenuView.setLanguages(languages)
        }
    }
}
