/*
 * Enumerates the two kinds of action that an InformAction can carry.
 */
package com.zalnobex.azulejar.ui.map.state

enum class ActionType {

    PANEL_SELECTED, ERROR_OCCURRED

}
