/*
 * Toggles a century's selection for the current content language and keeps the century and text
 * filters in the app settings in step with it. Invoke reads the settings, loads the century in
 * their current language, edits copies of both filter sets, then saves the flipped century and the
 * new settings. Private helpers turn each repository error into null or false, so any failed step
 * ends as SelectCenturyResult.Error.
 */
package com.zalnobex.domain.use_case.select_century

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century

class SelectCenturyUseCase(private val _repository: Repository) {
    suspend operator fun invoke(centuryId: Long): SelectCenturyResult {
        // Settings are read first because the century lookup needs their current language id.
        val appSettings = getAppSettings() ?: return SelectCenturyResult.Error

        val selectedContentLanguageId = appSettings.currentLanguageId
        val century = getCentury(centuryId, selectedContentLanguageId) ?: return SelectCenturyResult.Error

        // Mutable copies leave the loaded settings untouched until copy builds the updated
        // settings.
        val centuryFilters = appSettings.centuryFilters.toMutableSet()
        val textFilters = appSettings.textFilters.toMutableSet()

        // Toggling a century adds or removes its roman number, number and title from both filter sets
        if (century.isSelected) {
            // Roman number and title match case-insensitively, but the number only matches
            // exactly. Matches are collected into a separate set before removal.
            centuryFilters.removeAll(centuryFilters.filter { filter ->
                filter.equals(
                    century.romanNumber,
                    ignoreCase = true
                ) || filter == century.number.toString() || filter.equals(
                    century.title, ignoreCase = true
                )
            }.toSet())
            textFilters.removeAll(textFilters.filter { filter ->
                filter.equals(
                    century.romanNumber,
                    ignoreCase = true
                ) || filter == century.number.toString() || filter.equals(
                    century.title, ignoreCase = true
                )
            }.toSet())
        } else {
            // Adding to a set ignores values already present, so a string shared by the number,
            // roman number and title is stored once.
            centuryFilters.add(century.romanNumber)
            centuryFilters.add(century.number.toString())
            centuryFilters.add(century.title)
            textFilters.add(century.romanNumber)
            textFilters.add(century.number.toString())
            textFilters.add(century.title)
        }

        val updatedCentury = century.copy(isSelected = !century.isSelected)
        // The settings save is attempted whether or not the century save succeeded. Only both
        // succeeding gives Success.
        val centurySaved = updateCentury(updatedCentury, selectedContentLanguageId)
        val appSettingsUpdated = updateAppSettings(
            appSettings.copy(
                centuryFilters = centuryFilters,
                textFilters = textFilters,
            )
        )

        // Success always carries true here.
        return if (centurySaved && appSettingsUpdated)
            SelectCenturyResult.Success(true)
        else
            SelectCenturyResult.Error
    }

    /**
     * A repository error, or a null value inside a success, makes invoke return Error.
     */
    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getCentury(centuryId: Long, languageId: Long): Century? {
        return when (val result = _repository.getCentury(centuryId, languageId)) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * The repository's own boolean is passed through, so a save reporting false counts as failure
     * just like an error.
     */
    private suspend fun updateCentury(century: Century, languageId: Long): Boolean {
        return when (val result = _repository.saveCentury(century, languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean {
        return when (val result = _repository.saveAppSettings(appSettings)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }
}
