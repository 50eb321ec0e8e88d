/*
 * Wraps one MessageType in a value-compared message request for the panel list.
 */
package com.zalnobex.azulejar.ui.panel_list.state

data class PresentMessage(
    val messageType: MessageType
)
