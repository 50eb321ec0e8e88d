/*
 * Shows the free-search fragment when a present fragment is given, and hides it when it is null.
 */
package com.zalnobex.azulejar.ui.main

import com.zalnobex.azulejar.ui.main.state.PresentFragment

suspend fun MainActivity.handleFreeSearch(presentFragment: PresentFragment?) {
    if (presentFragment == null) {
        hideFreeSearchFragment()
    } else {
        showFreeSearchFragment()
    }
}
