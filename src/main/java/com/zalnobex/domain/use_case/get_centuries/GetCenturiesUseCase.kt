package com.zalnobex.domain.use_case.get_centuries

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetCenturiesUseCase(private val _repository: Repository) {

    private lateinit var _centuries: StateFlow<List<Century>>

    // Emits the centuries of the current language sorted by number, or Error if settings or centuries are unavailable
    suspend operator fun invoke(): Flow<GetCenturiesResult> = channelFlow {
        // Settings are read once through value, so a later language change does not switch the
        // century list.
        val appSettings = getAppSettings() ?: return@channelFlow send(GetCenturiesResult.Error)
        val centuries = getCenturies(appSettings.currentLanguageId) ?: return@channelFlow send(GetCenturiesResult.Error)
        // Each call overwrites this shared field.
        _centuries = centuries
        // Every list update sends a newly sorted copy; a StateFlow never completes, so this flow
        // runs until cancelled.
        _centuries.collectLatest { data ->
            send(GetCenturiesResult.Success(data = data.sortedBy { it.number }))
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getCenturies(languageId: Long): StateFlow<List<Century>>? {
        return when (val result = _repository.getCenturies(languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }
}
