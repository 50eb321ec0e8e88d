/*
 * Streams a color by id in the app's current language. Settings are read once to get the language
 * id, then the repository's color flow is collected and each non-null value is sent as Success. A
 * failed settings or color lookup sends one Error and ends the flow.
 */
package com.zalnobex.domain.use_case.get_color

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Color
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetColorUseCase(private val _repository: Repository) {
    /**
     * This is instance state, so a later invoke on the same object replaces it.
     */
    private lateinit var _color: StateFlow<Color?>

    suspend operator fun invoke(colorId: Long): Flow<GetColorResult> = channelFlow {
        val settings = getAppSettings()

        if (settings == null) {
            send(GetColorResult.Error)
            return@channelFlow
        } else {
            val color = getColor(colorId, settings!!.currentLanguageId)

            if (color == null) {
                send(GetColorResult.Error)
                return@channelFlow
            }

            _color = color!!

            // A StateFlow never completes, so this keeps the result flow open until the collector
            // cancels.
            _color.collectLatest { value ->
                value?.let {
                    send(GetColorResult.Success(value))
                }
            }
        }
    }

    private suspend fun getAppSettings(): AppSettings? =
        when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> {
                // Read once, so later language changes do not affect a running flow.
                result.data.value
            }

            is RepositoryResult.Error -> null
        }

    private suspend fun getColor(colorId: Long, languageId: Long): StateFlow<Color?>? =
        when (val result = _repository.getColor(colorId, languageId)) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> null
        }
}
