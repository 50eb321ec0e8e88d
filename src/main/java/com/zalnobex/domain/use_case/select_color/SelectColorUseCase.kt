/*
 * Toggles a color's selection and keeps the app settings' color and text filters in step with it.
 * It loads the settings first, then fetches the color in the settings' current language; if either
 * load fails, the call returns Error before anything is written. Deselecting removes every filter
 * entry that matches the color's title or color value, ignoring case; selecting adds both values
 * to both filter sets. The color and then the settings are saved, and Success is returned only
 * when both saves report true.
 */
package com.zalnobex.domain.use_case.select_color

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Color

class SelectColorUseCase(
    private val _repository: Repository
) {

    suspend operator fun invoke(colorId: Long): SelectColorResult {
        // Settings must load first because the color lookup needs the current language id.
        val appSettings = getAppSettings() ?: return SelectColorResult.Error
        val languageId = appSettings.currentLanguageId
        val color = getColor(colorId = colorId, languageId = languageId)
            ?: return SelectColorResult.Error

        // Working copies, so the loaded settings are only changed through the copy made below.
        val colorFilters = appSettings.colorFilters.toMutableSet()
        val textFilters = appSettings.textFilters.toMutableSet()

        if (color.isSelected) {
            // Matching ignores case, so an entry stored as "Red" is removed when the title is
            // "red".
            colorFilters.removeAll {
                it.equals(color.title, true) || it.equals(color.color, true)
            }
            textFilters.removeAll {
                it.equals(color.title, true) || it.equals(color.color, true)
            }
        } else {
            colorFilters.add(color.color)
            colorFilters.add(color.title)
            textFilters.add(color.color)
            textFilters.add(color.title)
        }

        // The saved flag is the opposite of the loaded one, matching the filter change above.
        val updatedColor = color.copy(isSelected = color.isSelected.not())
        // The settings save still runs even when this color save reports false.
        val updateColorResult = updateColor(updatedColor, languageId)

        val updatedAppSettings = appSettings.copy(
            colorFilters = colorFilters, textFilters = textFilters
        )
        val updateAppSettingsResult = updateAppSettings(updatedAppSettings)

        return if (updateColorResult && updateAppSettingsResult) {
            SelectColorResult.Success(true)
        } else {
            SelectColorResult.Error
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        val result = _repository.getAppSettings()
        return when (result) {
            is RepositoryResult.Success -> {
                // A successful result may still hold a null value, which is treated like an error.
                result.data.value
            }

            is RepositoryResult.Error -> {
                null
            }
        }
    }

    private suspend fun getColor(colorId: Long, languageId: Long): Color? {
        val result = _repository.getColor(colorId, languageId)
        return when (result) {
            is RepositoryResult.Success -> {
                result.data.value
            }

            is RepositoryResult.Error -> {
                null
            }
        }
    }

    private suspend fun updateColor(color: Color, languageId: Long): Boolean {
        val result = _repository.saveColor(color, languageId)
        return when (result) {
            is RepositoryResult.Success -> {
                // A repository error becomes false here, so a save is counted only when the
                // repository returns true.
                result.data
            }

            is RepositoryResult.Error -> {
                false
            }
        }
    }

    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean {
        val result = _repository.saveAppSettings(appSettings)
        return when (result) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> {
                false
            }
        }
    }

}
