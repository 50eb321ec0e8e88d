/*
 * Saves a style under the language id currently set in the app settings, so the settings must be
 * read before the save. Both repository calls are unwrapped into plain values, with repository
 * errors turned into null or false.
 */
package com.zalnobex.domain.use_case.update_style

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Style

class UpdateStyleUseCase(
    private val _repository: Repository,
) {

    suspend operator fun invoke(style: Style): UpdateStyleResult {
        // With no settings there is no language id, so nothing is saved.
        val settings = getAppSettings() ?: return UpdateStyleResult.Error
        val currentLanguageId = settings.currentLanguageId

        val result = saveStyle(style, currentLanguageId)

        // A save that reports false is handled like a repository error, so Success only ever
        // carries true.
        return if (result) {
            UpdateStyleResult.Success(data = true)
        } else {
            UpdateStyleResult.Error
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val settings = _repository.getAppSettings()) {
            is RepositoryResult.Success -> settings.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun saveStyle(style: Style, languageId: Long): Boolean {
        return when (val isStyleUpdated = _repository.saveStyle(style, languageId)) {
            is RepositoryResult.Success -> isStyleUpdated.data
            is RepositoryResult.Error -> false
        }
    }
}
