/*
 * Shows or hides the activity's map fragment to follow the view model's presentMapFragment flow;
 * null hides it, any other value shows it.
 */
package com.zalnobex.azulejar.ui.main

import kotlinx.coroutines.flow.collectLatest

internal class MapFragmentCollector(private val activity: MainActivity) {

    suspend fun collect() {
        activity._mainViewModel.presentMapFragment.collectLatest {
            if (it == null) {
                activity.hideMapFragment()
            } else {
                activity.showMapFragment()
            }
        }
    }
}
