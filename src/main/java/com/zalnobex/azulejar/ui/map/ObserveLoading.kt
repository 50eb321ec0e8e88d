/*
 * Shows or hides the loading view to match each non-null loading state from the view model, and
 * null emissions change nothing.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.observeLoading() {
    _mapViewModel.loading.collectLatest {
        if (it != null) {
            if (it.isLoading) _loadingView.show(true)
            else
                _loadingView.hide(true)
        }
    }
}
