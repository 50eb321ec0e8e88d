/*
 * Enumerates the two kinds of action, language selection or an error, that an InformAction
 * reports.
 */
package com.zalnobex.azulejar.ui.language_list.state

enum class ActionType {
    LANGUAGE_SELECTED,
    ERROR_OCCURRED
}
