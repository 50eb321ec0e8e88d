/*
 * Feeds each location emitted by the view model into focusLocation.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.collectLocationToFocus() {
    _mapViewModel.locationToFocus.collectLatest { info -> focusLocation(info) }
}
