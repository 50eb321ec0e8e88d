/*
 * Forwards non-null inform actions from the map view model to the fragment listener, chosen by
 * action type.
 */
package com.zalnobex.azulejar.ui.map

import com.zalnobex.azulejar.ui.map.state.ActionType
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapFragment.collectInformActions() {
    _mapViewModel.informAction.collectLatest {
        if (it != null) {
            when(it.actionType) {
                ActionType.PANEL_SELECTED -> _onMapFragmentListener?.onPanelSelected()
                ActionType.ERROR_OCCURRED -> _onMapFragmentListener?.onErrorOccurred()
                else -> {}
            }
            // Acknowledged for every non-null action, even an unmatched type or a null listener.
            _mapViewModel.actionSent()
        }
    }
}
