/*
 * Enumerates the actions the filter list can report to its host.
 */
package com.zalnobex.azulejar.ui.filter_list.state

enum class ActionType {
    CLOSE_FILTERS_BUTTON_SELECTED,
    ERROR_OCCURRED,
}
