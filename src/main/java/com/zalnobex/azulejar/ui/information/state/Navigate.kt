/*
 * Navigation request carrying its target; the activity clears it through navigationCompleted.
 */
package com.zalnobex.azulejar.ui.information.state

data class Navigate(
    val navigateTo: NavigateTo
)
