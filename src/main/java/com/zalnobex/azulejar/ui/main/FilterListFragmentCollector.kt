/*
 * Shows or hides the activity's filter list fragment to follow the view model's
 * presentFilterListFragment flow.
 */
package com.zalnobex.azulejar.ui.main

import kotlinx.coroutines.flow.collectLatest

internal class FilterListFragmentCollector(private val activity: MainActivity) {

    suspend fun collect() {
        // collectLatest cancels unfinished handling when a newer value arrives.
        activity._mainViewModel.presentFilterListFragment.collectLatest {
            if (it == null) {
                activity.hideFilterListFragment()
            } else {
                activity.showFilterListFragment()
            }
        }
    }
}
