package com.zalnobex.domain.use_case.get_styles

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetStylesUseCase(private val _repository: Repository) {
    private lateinit var _styles: StateFlow<List<Style>>

    suspend operator fun invoke(): Flow<GetStylesResult> {

        // channelFlow is needed because send runs inside collectLatest's block, which a plain flow
        // builder forbids.
        return channelFlow {
            // Settings are read once, so a later language change does not reload styles.
            val appSettingsResult = getAppSettings()

            if (appSettingsResult == null) {
                send(GetStylesResult.Error)
                return@channelFlow
            }

            val stylesResult = getStyles(appSettingsResult.currentLanguageId)

            if (stylesResult == null) {
                send(GetStylesResult.Error)
                return@channelFlow
            }

            _styles = stylesResult

            // A StateFlow never completes, so this flow stays open; each new list cancels an
            // unfinished send and re-sorts by title.
            _styles.collectLatest { list ->
                send(GetStylesResult.Success(list.sortedBy { it.title }))
            }
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * A repository error becomes null, so invoke emits Error once and completes.
     */
    private suspend fun getStyles(languageId: Long): StateFlow<List<Style>>? {
        return when (val result = _repository.getStyles(languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }
}
