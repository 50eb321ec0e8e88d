/*
 * Applies each language context emitted by the view model to the main menu and to the map and list
 * button labels.
 */
package com.zalnobex.azulejar.ui.main

import com.zalnobex.azulejar.R
import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.observeLanguageContext() {
    _mainViewModel.languageContext.collectLatest { languageContext ->
        _languageContext = languageContext ?: this
        // When the emitted context is null, the activity itself is used.
        _mainMenuView.setLanguageContext(_languageContext)
        _mapButton.text = _languageContext.getString(R.string.main_activity_map_btn)
        _listButton.text = _languageContext.getString(R.string.main_activity_list_btn)
    }
}
