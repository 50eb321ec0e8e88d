/*
 * Kinds of one-off actions the free search screen reports.
 */
package com.zalnobex.azulejar.ui.free_search.state

enum class ActionType {
    FILTERS_BUTTON_SELECTED,
    ERROR_OCCURRED;
}
