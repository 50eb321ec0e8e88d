/*
 * Reads the app settings from the repository and wraps them in a result type. A repository error
 * and a null current value in the returned StateFlow both become Error.
 */
package com.zalnobex.domain.use_case.get_app_settings

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import kotlinx.coroutines.flow.StateFlow

class GetAppSettingsUseCase(
    private val _repository: Repository
) {
    suspend operator fun invoke(): GetAppSettingsResult {
        val appSettings = getAppSettings()
            ?: return GetAppSettingsResult.Error

        return GetAppSettingsResult.Success(appSettings)
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val appSettingsResult = _repository.getAppSettings()) {
            is RepositoryResult.Error -> {
                null
            }
            is RepositoryResult.Success -> {
                // Only a one-time snapshot of the flow's current value is taken, so later updates
                // are not observed.
                val exposedState = appSettingsResult.data as StateFlow<AppSettings?>
                return exposedState.value
            }
        }
    }

}
