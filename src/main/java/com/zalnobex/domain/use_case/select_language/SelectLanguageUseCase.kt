/*
 * Switches the app's current language. It reads the stored settings, looks up the requested
 * language, copies its id and code into the settings and saves them through the repository. The
 * steps run in that order, and any failed read stops the chain with Error before anything is
 * written.
 */
package com.zalnobex.domain.use_case.select_language

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Language

class SelectLanguageUseCase(
    private val _repository: Repository
) {
    suspend operator fun invoke(languageId: Long): SelectLanguageResult {
        val oldAppSettings = getAppSettings()
            ?: return SelectLanguageResult.Error

        val language = getLanguage(languageId)
            ?: return SelectLanguageResult.Error

        // Both id and code come from the looked-up language, so the two fields stay in step; copy
        // keeps every other setting unchanged.
        val newAppSettings = oldAppSettings.copy(
            currentLanguageId = language.id,
            currentLanguageCode = language.code
        )

        return if (updateAppSettings(newAppSettings))
            SelectLanguageResult.Success(true)
        else
            SelectLanguageResult.Error
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success ->
                result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getLanguage(languageId: Long): Language? {
        return when (val result = _repository.getLanguage(languageId)) {
            is RepositoryResult.Success ->
                result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Success passes the repository's own Boolean through, so a save that reports false also ends
     * as Error in invoke.
     */
    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean {
        return when (val result = _repository.saveAppSettings(appSettings)) {
            is RepositoryResult.Success ->
                result.data
            is RepositoryResult.Error -> false
        }
    }
}
