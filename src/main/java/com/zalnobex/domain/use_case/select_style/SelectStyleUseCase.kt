/*
 * Toggles whether one style is selected and keeps the style and text filter sets in the app
 * settings in step with it. invoke reads the settings and the style for the current language, then
 * adds or removes the style's title in both filter sets. It flips the style's flag and saves the
 * style first, then the new settings. Private helpers turn each RepositoryResult into a nullable
 * value or a Boolean.
 */
package com.zalnobex.domain.use_case.select_style

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Style

class SelectStyleUseCase ( private val _repository: Repository ) {

    suspend operator fun invoke( styleId: Long ): SelectStyleResult {

        // If either lookup fails, the call returns Error before anything is written.
        val appSettings = getAppSettings() ?: return SelectStyleResult.Error
        var selectedStyle = getStyle( styleId, appSettings.currentLanguageId ) ?: return SelectStyleResult.Error

        // The filters are copied into mutable sets, so the loaded settings stay unchanged until
        // the copy below; adding a title that is already present does nothing.
        val styleFilters = appSettings.styleFilters.toMutableSet()
        val textFilters = appSettings.textFilters.toMutableSet()

        when ( selectedStyle.isSelected ) {
            true -> {
            // Removal ignores case, so a style titled "Bold" also removes a stored "bold"; adding
            // uses the exact title.
            styleFilters.removeAll(
                styleFilters.filter { it.equals( selectedStyle.title, ignoreCase = true ) }.toSet()
            )
            textFilters.removeAll(
                textFilters.filter { it.equals( selectedStyle.title, ignoreCase = true ) }.toSet()
            )
        }
        else -> {
            styleFilters.add( selectedStyle.title )
            textFilters.add( selectedStyle.title )
        }
        }

        // The flag is flipped only after the filters are edited, so the when above branched on the
        // old state.
        selectedStyle = selectedStyle.copy(
            isSelected = !selectedStyle.isSelected
        )

        // Update selected style -------------------------------------------------------------------
        val isSaved = updateStyle( selectedStyle, appSettings.currentLanguageId )

        // Update app settings --------------------------------------------------------------------

        val newAppSettings = appSettings.copy(
            styleFilters = styleFilters,
            textFilters = textFilters,
        )

        // This save runs even when the style save returned false.
        val isAppSettingsSaved = updateAppSettings( newAppSettings )

        // The result is Success only when both saves report true, and Success always carries true.
        return when ( isSaved && isAppSettingsSaved ) {
            true -> SelectStyleResult.Success( true )
            else -> SelectStyleResult.Error
        }
    }

    private suspend fun getAppSettings(): AppSettings? {

        // A repository error becomes null, so the elvis returns in invoke can end the call early.
        return when ( val result = _repository.getAppSettings() ) {

            is RepositoryResult.Error -> null
            is RepositoryResult.Success -> result.data.value
        }
    }

    private suspend fun getStyle( id: Long, languageId: Long ): Style? {

        return when ( val style = _repository.getStyle( id, languageId ) ) {

            is RepositoryResult.Error -> null
            is RepositoryResult.Success -> style.data.value
        }
    }

    private suspend fun updateStyle( style: Style, languageId: Long ): Boolean {

        // The Boolean from saveStyle is passed through, so a Success holding false still counts as
        // a failed save.
        return when ( val result = _repository.saveStyle( style = style, languageId = languageId ) ) {

            is RepositoryResult.Error -> false
            is RepositoryResult.Success -> result.data
        }
    }

    private suspend fun updateAppSettings( appSettings: AppSettings ): Boolean {

        return when ( val result = _repository.saveAppSettings( appSettings = appSettings ) ) {

            is RepositoryResult.Error -> false
            is RepositoryResult.Success -> result.data
        }
    }
}
