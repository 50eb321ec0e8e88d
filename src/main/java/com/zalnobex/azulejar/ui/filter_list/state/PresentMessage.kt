/*
 * Wraps one MessageType so a pending message can be passed along as a value.
 */
package com.zalnobex.azulejar.ui.filter_list.state

data class PresentMessage (
    val messageType: MessageType
)
