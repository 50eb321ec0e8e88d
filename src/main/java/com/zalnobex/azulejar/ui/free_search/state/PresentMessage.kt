/*
 * State value wrapping the MessageType of a message to present.
 */
package com.zalnobex.azulejar.ui.free_search.state

data class PresentMessage (
    val messageType: MessageType
)
