package com.zalnobex.domain.use_case.get_colors

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Color
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetColorsUseCase(
    private val _repository: Repository
) {
    suspend operator fun invoke(): Flow<GetColorsResult> {
        // On failure this emits a single Error and completes; on success it never completes, since
        // collecting a StateFlow only ends when the collector cancels.
        return channelFlow {
            val appSettings = getAppSettings()
            if (appSettings == null) {
                send(GetColorsResult.Error)
                return@channelFlow
            }

            val flow = getColors(appSettings.currentLanguageId)
            if (flow == null) {
                send(GetColorsResult.Error)
                return@channelFlow
            }

            // Each call replaces this field with the newest source flow.
            _colors = flow

            // Re-emit the colors sorted by title whenever the source list changes
            _colors.collectLatest { data ->
                send(GetColorsResult.Success(data.sortedBy { it.title }))
            }
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> {
                // Only the current settings snapshot is read, so a later language change does not
                // switch the colors source.
                result.data.value
            }

            is RepositoryResult.Error -> {
                null
            }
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
