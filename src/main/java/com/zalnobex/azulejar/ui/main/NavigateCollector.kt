/*
 * Carries out navigation requests from the view model's navigate flow: each non-null value opens
 * an activity or closes the app according to its navigateTo, then reports completion back to the
 * view model.
 */
package com.zalnobex.azulejar.ui.main

import com.zalnobex.azulejar.ui.main.state.NavigateTo
import kotlinx.coroutines.flow.collectLatest

internal class NavigateCollector(private val activity: MainActivity) {

    suspend fun collect() {
        activity._mainViewModel.navigate.collectLatest { navigate ->
            navigate?.let {
                when (navigate.navigateTo) {
                    NavigateTo.PROJECT_ACTIVITY -> activity.navigateToProjectActivity()
                    NavigateTo.INFORMATION_ACTIVITY -> activity.navigateToInformationActivity()
                    NavigateTo.WEB_APPLICATION_ACTIVITY -> activity.navigateToWebApplicationActivity()
                    NavigateTo.PANEL_ACTIVITY -> activity.navigateToPanelActivity()
                    NavigateTo.CLOSE_APPLICATION -> activity.finish()
                    else -> {
                    }
                }

                // Runs for every non-null request, including types that fall to the empty branch.
                activity._mainViewModel.navigationCompleted()
            }
        }
    }
}
