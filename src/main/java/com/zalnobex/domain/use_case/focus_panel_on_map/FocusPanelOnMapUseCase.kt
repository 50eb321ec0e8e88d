/*
 * Sets which panel the map should focus on by reading the app settings from the repository,
 * changing them and saving them back. invoke reads a snapshot of the settings first and then saves
 * a modified copy. Each helper turns a repository Error into null or false, so invoke returns
 * either Success(true) or Error.
 */
package com.zalnobex.domain.use_case.focus_panel_on_map

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import kotlinx.coroutines.flow.StateFlow

class FocusPanelOnMapUseCase(
    private val _repository: Repository
) {
    /**
     * Reads the current settings, changes only panelIdToFocusOnMap, and saves the copy. If the read fails,
     * nothing is written.
     */
    suspend operator fun invoke(panelId: Long): FocusPanelOnMapResult {
        val appSettings = getAppSettings()
            ?: return FocusPanelOnMapResult.Error
        val savedResult = updateAppSettings(
            appSettings.copy(
                panelIdToFocusOnMap = panelId
            )
        )

        // A save that returns false is treated like a repository error, so Success always carries
        // true.
        return if (savedResult) FocusPanelOnMapResult.Success(true) else FocusPanelOnMapResult.Error
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val appSettingsResult = _repository.getAppSettings()) {
            is RepositoryResult.Error -> {
                null
            }
            is RepositoryResult.Success -> {
                // The Success payload is cast to a StateFlow, and only its current value is read.
                // A null value makes invoke return Error without writing.
                val exposedState = appSettingsResult.data as StateFlow<AppSettings?>
                return exposedState.value
            }
        }
    }

    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean {
        val appSettingsResult = _repository.saveAppSettings(appSettings)
        return when (appSettingsResult) {
            is RepositoryResult.Error -> {
                false
            }
            is RepositoryResult.Success -> {
                // The save's Success payload is cast to Boolean and becomes the saved flag.
                appSettingsResult.data as Boolean
            }
        }
    }

}
