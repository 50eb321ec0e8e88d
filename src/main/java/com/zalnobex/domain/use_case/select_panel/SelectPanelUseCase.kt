/*
 * Switches the current panel. It reads the stored settings, fetches the requested panel under the
 * settings' current language, and saves the settings with only the panel id changed. Each step
 * needs the one before it, and a failed read or save yields Error.
 */
package com.zalnobex.domain.use_case.select_panel

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Panel

class SelectPanelUseCase(
    private val _repository: Repository
) {
    suspend operator fun invoke(panelId: Long): SelectPanelResult {
        val oldAppSettings = getAppSettings()
            ?: return SelectPanelResult.Error

        // The lookup is scoped by the current language, so a panel id with no entry for that
        // language fails here and the settings are not written.
        val panel = getPanel(
            panelId = panelId,
            languageId = oldAppSettings.currentLanguageId
        ) ?: return SelectPanelResult.Error

        val newAppSettings = oldAppSettings.copy(
            currentPanelId = panel.id
        )

        return if (updateAppSettings(newAppSettings))
            SelectPanelResult.Success(true)
        else
            SelectPanelResult.Error
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success ->
                result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getPanel(panelId: Long, languageId: Long): Panel? {
        return when (val result = _repository.getPanel(panelId, languageId)) {
            is RepositoryResult.Success ->
                result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * A repository Error and a Success carrying false both become false, which invoke turns into
     * Error.
     */
    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean {
        return when (val result = _repository.saveAppSettings(appSettings)) {
            is RepositoryResult.Success ->
                result.data
            is RepositoryResult.Error -> false
        }
    }
}
