/*
 * Saves a century under the current language: invoke reads app settings from the repository to get
 * currentLanguageId, then passes that id with the century to saveCentury. Missing settings or a
 * failed save both yield UpdateCenturyResult.Error.
 */
package com.zalnobex.domain.use_case.update_century

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century

class UpdateCenturyUseCase(private val _repository: Repository) {

    suspend operator fun invoke(century: Century): UpdateCenturyResult {

        val appSettings = getAppSettings()
        // Null settings, from a repository Error or a null value, return Error before any save is
        // tried.
        val languageId = appSettings?.currentLanguageId ?: return UpdateCenturyResult.Error

        return if (saveCentury(century, languageId)) {
            UpdateCenturyResult.Success(true)
        } else {
            UpdateCenturyResult.Error
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        val response = _repository.getAppSettings()

        return when (response) {
            is RepositoryResult.Success -> response.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun saveCentury(century: Century, languageId: Long): Boolean {
        val response = _repository.saveCentury(century, languageId)

        // A repository Error counts as a failed save.
        return when (response) {
            is RepositoryResult.Success -> response.data
            is RepositoryResult.Error -> false
        }
    }
}
