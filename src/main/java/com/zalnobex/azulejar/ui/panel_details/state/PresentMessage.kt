/*
 * Wraps one MessageType, so equal types give equal PresentMessage values.
 */
package com.zalnobex.azulejar.ui.panel_details.state

data class PresentMessage(
    val messageType: MessageType
)
