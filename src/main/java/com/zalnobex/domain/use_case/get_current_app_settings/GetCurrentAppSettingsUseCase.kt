/*
 * Turns the repository's settings lookup into a flow of results: a single Error when the lookup
 * fails, otherwise a Success for each non-null value the returned StateFlow holds, for as long as
 * the collector stays active.
 */
package com.zalnobex.domain.use_case.get_current_app_settings

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetCurrentAppSettingsUseCase (
    private val _repository: Repository
){

    suspend operator fun invoke(): Flow<GetCurrentAppSettingsResult> = channelFlow<GetCurrentAppSettingsResult> {
        // A failed repository lookup yields null here, so the flow sends one Error and ends
        // without collecting anything.
        val appSettings = getAppSettings() ?: run {
            send(GetCurrentAppSettingsResult.Error)
            return@channelFlow
        }

        _appSettings = appSettings

        // Re-emit every settings update for as long as the collector is active
        _appSettings.collectLatest {
            // Null settings values are skipped, so collectors receive only Success results
            // carrying actual settings.
            it?.let {
                send(GetCurrentAppSettingsResult.Success(it))
            }
        }
    }

    /**
     * Assigned on each invocation after a successful lookup and before collection, so it holds the
     * StateFlow from the latest lookup.
     */
    private lateinit var _appSettings: StateFlow<AppSettings?>

    private suspend fun getAppSettings(): StateFlow<AppSettings?>? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }
}
