/*
 * Turns repository data into a stream of century results for the current language. The settings
 * flow is reduced to its language id, and each new id loads that language's century StateFlow,
 * whose values are re-sent sorted by number. A repository error at either step is reported as
 * Error.
 */
package com.zalnobex.domain.use_case.get_centuries

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class GetCenturiesUseCase(private val _repository: Repository) {

    private lateinit var _centuries: StateFlow<List<Century>>

    // Emits the centuries of the current language sorted by number, or Error if settings or centuries are unavailable
    suspend operator fun invoke(): Flow<GetCenturiesResult> = channelFlow {
        // The settings are followed, so a later language change switches the century list.
        val appSettings = getAppSettings() ?: return@channelFlow send(GetCenturiesResult.Error)
        // collectLatest cancels the previous language's century collection when the id changes,
        // and distinctUntilChanged ignores settings updates that keep the same id.
        appSettings.map { it.currentLanguageId }.distinctUntilChanged().collectLatest { languageId ->
            val centuries = getCenturies(languageId) ?: return@collectLatest send(GetCenturiesResult.Error)
            _centuries = centuries
            // Every value of the StateFlow is sorted again, so numbers 19, 5, 20 arrive as 5, 19,
            // 20.
            _centuries.collectLatest { data ->
                send(GetCenturiesResult.Success(data = data.sortedBy { it.number }))
            }
        }
    }

    private suspend fun getAppSettings(): Flow<AppSettings>? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.filterNotNull()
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
