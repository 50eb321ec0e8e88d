/*
 * Saves a color under the language id currently set in the app settings, so the settings must be
 * read before the save. Both repository calls are unwrapped into plain values, with repository
 * errors turned into null or false.
 */
package com.zalnobex.domain.use_case.update_color

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Color

class UpdateColorUseCase(
    private val _repository: Repository
) {

    suspend operator fun invoke(color: Color): UpdateColorResult {
        // With no settings there is no language id, so nothing is saved.
        val settings = getAppSettings() ?: return UpdateColorResult.Error
        val currentLanguageId = settings.currentLanguageId

        val result = saveColor(color, currentLanguageId)

        // A save that reports false is handled like a repository error, so Success only ever
        // carries true.
        return if (result) {
            UpdateColorResult.Success(data = true)
        } else {
            UpdateColorResult.Error
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val settings = _repository.getAppSettings()) {
            is RepositoryResult.Success -> settings.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun saveColor(color: Color, languageId: Long): Boolean {
        return when (val isColorUpdated = _repository.saveColor(color, languageId)) {
            is RepositoryResult.Success -> isColorUpdated.data
            is RepositoryResult.Error -> false
        }
    }
}
