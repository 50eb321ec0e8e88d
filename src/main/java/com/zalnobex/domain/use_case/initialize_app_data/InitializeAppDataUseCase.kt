/*
 * Seeds the app's reference data through the repository and then resets part of the stored
 * settings. Languages are initialized first and read back, and each language's id drives the
 * seeding of centuries, styles, colors and panels in that order. The settings are then loaded,
 * their five set-valued fields are cleared, and the result is saved. Each repository call goes
 * through a private helper that turns RepositoryResult into a Boolean or a nullable value. The
 * first false or null ends the run with Error, and steps already done are not undone.
 */
package com.zalnobex.domain.use_case.initialize_app_data

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Language

/**
 * Holds no state besides the injected repository, so every invoke runs the full sequence again.
 */
class InitializeAppDataUseCase(private val _repository: Repository) {
    /**
     * Success always carries true. Any failure returns Error at once: if styles fail for the
     * second language, its colors and panels and all settings work are skipped, but the first
     * language's seeded data stays.
     */
    suspend operator fun invoke(): InitializeAppDataResult {
        if (!initializeLanguages()) {
            return InitializeAppDataResult.Error
        }
        // Languages must be initialized before this read because their ids key every per-language
        // step. An empty list skips the loop and goes straight to the settings.
        val languageList = getLanguages() ?: return InitializeAppDataResult.Error
        // forEach is inline, so the returns inside this lambda exit invoke itself, not just the
        // current iteration.
        languageList.forEach { language ->
            if (!initializeCenturies(languageId = language.id)) {
                return InitializeAppDataResult.Error
            }
            if (!initializeStyles(languageId = language.id)) {
                return InitializeAppDataResult.Error
            }
            if (!initializeColors(languageId = language.id)) {
                return InitializeAppDataResult.Error
            }
            if (!initializePanels(languageId = language.id)) {
                return InitializeAppDataResult.Error
            }
        }
        // Null here means either an Error result or a Success whose current value is null.
        val appSettings = getAppSettings() ?: return InitializeAppDataResult.Error
        // Keep the first ten settings and reset the five set-valued ones to empty
        val newAppSettings =
            appSettings.copy(
                appSettings.component1(),
                appSettings.component2(),
                appSettings.component3(),
                appSettings.component4(),
                appSettings.component5(),
                appSettings.component6(),
                appSettings.component7(),
                appSettings.component8(),
                appSettings.component9(),
                appSettings.component10(),
                emptySet(),
                emptySet(),
                emptySet(),
                emptySet(),
                emptySet()
            )
        val areSettingsUpdated = updateAppSettings(newAppSettings)
        if (!areSettingsUpdated) {
            return InitializeAppDataResult.Error
        }
        return InitializeAppDataResult.Success(data = true)
    }

    /**
     * A Success carrying false is treated the same as an Error, so both stop initialization.
     */
    private suspend fun initializeLanguages(): Boolean {
        return when (val result = _repository.initializeLanguages()) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    /**
     * Takes the current value held in the Success data, which may itself be null.
     */
    private suspend fun getLanguages(): List<Language>? {
        return when (val result = _repository.getLanguages()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun initializeCenturies(languageId: Long): Boolean {
        return when (val result = _repository.initializeCenturies(languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun initializeStyles(languageId: Long): Boolean {
        return when (val result = _repository.initializeStyles(languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun initializeColors(languageId: Long): Boolean {
        return when (val result = _repository.initializeColors(languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun initializePanels(languageId: Long): Boolean {
        return when (val result = _repository.initializePanels(languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Persists through saveAppSettings, and a Success carrying false counts as a failed update.
     */
    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean {
        return when (val result = _repository.saveAppSettings(appSettings)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }
}
