package com.zalnobex.domain.use_case.delete_panel

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings

class DeletePanelUseCase(
    private val _repository: Repository
) {

    suspend operator fun invoke(panelId: Long): DeletePanelResult {
        // Settings are read first because the delete needs the current language id. If they cannot
        // be read, no delete is attempted.
        val appSettings = getAppSettings() ?: return DeletePanelResult.Error
        return if(deletePanel(panelId, appSettings.currentLanguageId)) {
            DeletePanelResult.Success(true)
        } else {
            DeletePanelResult.Error
        }
    }

    /**
     * Retrieves the application settings from the [Repository].
     *
     * If the settings are not found or an error occurs during retrieval, this function
     * returns null. Otherwise, it returns the retrieved [AppSettings] object.
     */
    private suspend fun getAppSettings(): AppSettings? {

        // If the held value is null, null is returned as well, and the caller reports Error.
        val appSettings = when(val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> {
                return null
            }
        }

        return appSettings
    }

    /**
     * Deletes a specific [Panel] through the [Repository] using the provided [panelId].
     *
     * @param panelId The ID of the [Panel] to be deleted.
     * @return `true` if the [Panel] was successfully deleted, `false` otherwise.
     */
    private suspend fun deletePanel(panelId: Long, languageId: Long): Boolean {
        // The delete targets the panel under the given language id. A repository Success(false) is
        // treated as a failure.
        return when(val result = _repository.deletePanelById(panelId, languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }
}
