/*
 * Lists the four fragment kinds a PresentFragment event can request.
 */
package com.zalnobex.azulejar.ui.main.state

enum class FragmentType {
    FREE_SEARCH,
    FILTER_LIST,
    PANEL_LIST,
    MAP,
}
