/*
 * Turns the repository's settings stream into a stream of style lists for the current language.
 * invoke opens a channelFlow that loads the settings first; if that fails, it sends one Error and
 * the flow ends. For each new language id it loads that language's styles StateFlow, keeps it in
 * _styles and sends each list as Success, sorted by title. collectLatest cancels the collection of
 * the old language's styles once a new language id arrives.
 */
package com.zalnobex.domain.use_case.get_styles

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class GetStylesUseCase(private val _repository: Repository) {
    private lateinit var _styles: StateFlow<List<Style>>

    suspend operator fun invoke(): Flow<GetStylesResult> {

        return channelFlow {
            // The settings are followed, so a later language change reloads the styles.
            val appSettingsResult = getAppSettings()

            if (appSettingsResult == null) {
                send(GetStylesResult.Error)
                return@channelFlow
            }

            // distinctUntilChanged skips settings updates that keep the same language, so only a
            // real language switch restarts the styles load.
            appSettingsResult.map { it.currentLanguageId }.distinctUntilChanged().collectLatest { languageId ->
                val stylesResult = getStyles(languageId)

                if (stylesResult == null) {
                    send(GetStylesResult.Error)
                    return@collectLatest
                }

                _styles = stylesResult

                // A StateFlow collection never completes, so this runs until the next language id
                // cancels it.
                _styles.collectLatest { list ->
                    send(GetStylesResult.Success(list.sortedBy { it.title }))
                }
            }
        }
    }

    private suspend fun getAppSettings(): Flow<AppSettings>? {
        // filterNotNull drops null settings values, so no language id is read from a missing
        // value.
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.filterNotNull()
            is RepositoryResult.Error -> null
        }
    }

    /**
     * A repository error becomes null, so invoke emits Error and waits for the next language.
     */
    private suspend fun getStyles(languageId: Long): StateFlow<List<Style>>? {
        return when (val result = _repository.getStyles(languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }
}
