/*
 * Shows or hides the activity's panel list fragment to follow the view model's
 * presentPanelListFragment flow; null hides it, any other value shows it.
 */
package com.zalnobex.azulejar.ui.main

import kotlinx.coroutines.flow.collectLatest

internal class PanelListFragmentCollector(private val activity: MainActivity) {

    suspend fun collect() {
        activity._mainViewModel.presentPanelListFragment.collectLatest {
            if (it == null) {
                activity.hidePanelListFragment()
            } else {
                activity.showPanelListFragment()
            }
        }
    }
}
