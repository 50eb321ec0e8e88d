/*
 * Turns each non-null message from the view model into a fragment action chosen by its message
 * type, and null messages and unlisted types do nothing.
 */
package com.zalnobex.azulejar.ui.map

import com.zalnobex.azulejar.ui.map.state.MessageType
import com.zalnobex.azulejar.ui.map.state.PresentMessage

/**
 * Implements a suspend function type, so an instance can be passed wherever such a message
 * collector is expected.
 */
internal class PresentMessageHandler(private val fragment: MapFragment) :
    suspend (PresentMessage?) -> Unit {
    override suspend fun invoke(message: PresentMessage?) {
        if (message != null) {
            when (message.messageType) {
                MessageType.INTERNET_CONNECTION_UNAVAILABLE -> {
                    // A lost connection swaps the visible map for the map-unavailable view.
                    fragment._mapUnavailableView.show(true)
                    fragment._mapView.hide(true)
                }

                MessageType.PANEL_SELECTION_ERROR -> {
                    fragment.showPanelSelectionErrorMessage()
                    // Only this branch reports the message back to the view model as displayed.
                    fragment._mapViewModel.messageDisplayed()
                }

                MessageType.UNEXPECTED_ERROR -> {
                    fragment.showUnexpectedErrorMessage()
                }

                else -> {}
            }
        }
    }
}
