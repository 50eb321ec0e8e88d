/*
 * Turns a style id into a stream of results: it reads the app settings once, asks the repository
 * for the style's flow in the current language, then forwards each non-null style as Success.
 * Either repository failure emits a single Error and ends the stream.
 */
package com.zalnobex.domain.use_case.get_style

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetStyleUseCase(
    private val _repository: Repository,
) {
    /**
     * Holds the flow from the latest invocation; each call replaces it.
     */
    private lateinit var _style: StateFlow<Style?>

    suspend operator fun invoke(styleId: Long): Flow<GetStyleResult> = channelFlow {
        val appSettings = getAppSettings()
        if (appSettings == null) {
            send(GetStyleResult.Error)
            return@channelFlow
        }

        val styleFlow = getStyle(styleId, appSettings.currentLanguageId)
        if (styleFlow == null) {
            send(GetStyleResult.Error)
            return@channelFlow
        }
        _style = styleFlow
        // Collection of a StateFlow never completes, so the result stream stays open until the
        // collector cancels; null values emit nothing.
        _style.collectLatest { style ->
            if (style != null)
                send(GetStyleResult.Success(style))
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val settingsFlow = _repository.getAppSettings()) {
            is RepositoryResult.Success -> settingsFlow.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getStyle(styleId: Long, languageId: Long): StateFlow<Style?>? {
        return when (val result = _repository.getStyle(styleId, languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }
}
