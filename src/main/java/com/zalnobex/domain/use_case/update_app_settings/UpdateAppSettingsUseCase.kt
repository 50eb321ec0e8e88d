/*
 * Saves app settings through the repository and maps the outcome to UpdateAppSettingsResult;
 * invoke relies on a private helper that turns every failure into false.
 */
package com.zalnobex.domain.use_case.update_app_settings

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings

class UpdateAppSettingsUseCase(private val _repository: Repository) {

    suspend operator fun invoke(appSettings: AppSettings): UpdateAppSettingsResult {

        return if (saveAppSettings(appSettings)) {
            UpdateAppSettingsResult.Success(true)
        } else {
            UpdateAppSettingsResult.Error
        }
    }
    private suspend fun saveAppSettings(appSettings: AppSettings): Boolean {
        val response = _repository.saveAppSettings(appSettings)

        // A repository Error and a Success holding false both become false, so invoke reports
        // either one as Error and only builds Success(true).
        return when (response) {
            is RepositoryResult.Success -> response.data
            is RepositoryResult.Error -> false
        }
    }
}
