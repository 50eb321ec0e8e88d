package com.zalnobex.azulejar.ui.permissions

import com.zalnobex.azulejar.ui.permissions.state.Loading

internal class LoadingAction {
    /**
     * A null loading state is ignored, and nothing is shown either way.
     */
    suspend operator fun invoke(loading: Loading?) {
        loading?.let {
            // The loading state is read but not presented yet
            loading.isLoading
        }
    }
}
