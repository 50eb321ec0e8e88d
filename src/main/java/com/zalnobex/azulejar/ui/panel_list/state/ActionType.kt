/*
 * The two panel-list action kinds: a panel was selected, or an error occurred.
 */
package com.zalnobex.azulejar.ui.panel_list.state

enum class ActionType {
    PANEL_SELECTED,
    ERROR_OCCURRED
}
