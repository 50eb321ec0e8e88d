/*
 * Opens or closes the menu in response to side menu events from the view model, ignoring null
 * events.
 */
package com.zalnobex.azulejar.ui.main

import com.zalnobex.azulejar.ui.main.state.State
import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.observeSideMenu() {
    _mainViewModel.sideMenu.collectLatest { sideMenuEvent ->
        if (sideMenuEvent != null) {
            // States other than OPEN and CLOSE change nothing.
            when (sideMenuEvent.state) {
                State.OPEN -> openMenu()
                State.CLOSE -> closeMenu()
                else -> {
                    // No action for other states
                }
            }
        }
    }
}
