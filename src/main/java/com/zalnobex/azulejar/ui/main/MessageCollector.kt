/*
 * Turns each non-null presentMessage value from the view model into the matching activity message
 * call.
 */
package com.zalnobex.azulejar.ui.main

import com.zalnobex.azulejar.ui.main.state.MessageType
import kotlinx.coroutines.flow.collectLatest

internal class MessageCollector(private val activity: MainActivity) {

    suspend fun collect() {
        activity._mainViewModel.presentMessage.collectLatest { presentMessage ->
            if (presentMessage != null) {
                // Only the three listed types show a message; any other type falls to the empty
                // branch and nothing happens.
                when (presentMessage.messageType) {
                    MessageType.UNEXPECTED_ERROR -> activity.showUnexpectedErrorMessage()
                    MessageType.LANGUAGE_SELECTION_ERROR -> activity.showLanguageSelectionErrorMessage()
                    MessageType.LEAVE_APPLICATION -> activity.showLeaveApplicationMessage()
                    else -> {
                    }
                }
            }
        }
    }
}
