/*
 * Shows or hides the loading view as the view model's loading state changes.
 */
package com.zalnobex.azulejar.ui.main

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.observeLoading() {
    // Null emissions leave the loading view as it is.
    _mainViewModel.loading.collectLatest { loading ->
        if (loading != null) {
            if (loading.isLoading) {
                _loadingView.show(true)
            } else {
                _loadingView.hide(true)
            }
        }
    }
}
