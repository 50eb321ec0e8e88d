package com.zalnobex.domain.use_case.get_colors

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Color
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class GetColorsUseCase(
    private val _repository: Repository
) {
    suspend operator fun invoke(): Flow<GetColorsResult> {
        // If the settings cannot be read this emits a single Error and completes; if the colors for a
        // language cannot be read it emits Error and waits for the next language. Otherwise it never
        // completes, since collecting a StateFlow only ends when the collector cancels.
        return channelFlow {
            val settingsFlow = getAppSettingsFlow()
            if (settingsFlow == null) {
                send(GetColorsResult.Error)
                return@channelFlow
            }

            settingsFlow.map { it.currentLanguageId }.distinctUntilChanged().collectLatest { languageId ->
                val flow = getColors(languageId)
                if (flow == null) {
                    send(GetColorsResult.Error)
                    return@collectLatest
                }

                // Each call replaces this field with the newest source flow.
                _colors = flow

                // Re-emit the colors sorted by title whenever the source list changes
                _colors.collectLatest { data ->
                    send(GetColorsResult.Success(data.sortedBy { it.title }))
                }
            }
        }
    }

    private suspend fun getAppSettingsFlow(): Flow<AppSettings>? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.filterNotNull()
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getColors(languageId: Long): StateFlow<List<Color>>? {
        return when (val result = _repository.getColors(languageId)) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> {
                null
            }
        }
    }

    private lateinit var _colors: StateFlow<List<Color>>
}
