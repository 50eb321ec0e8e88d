/*
 * Delegates every present-message emission to the fragment's presentMessageHandler through
 * collectLatest.
 */
package com.zalnobex.azulejar.ui.map

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.collectPresentMessages() {
    _mapViewModel.presentMessage.collectLatest(presentMessageHandler)
}
