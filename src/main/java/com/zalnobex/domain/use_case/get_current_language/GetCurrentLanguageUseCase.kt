/*
 * Streams the app's current language as results derived from the repository's app settings. Each
 * call to invoke loads the settings StateFlow once and emits a single Error if that fails. It then
 * reacts to every settings update, sending UndefinedLanguage, the initial or current language, or
 * Error. The last successfully sent current-language id is kept in a field, so repeated updates
 * carrying the same id send nothing.
 */
package com.zalnobex.domain.use_case.get_current_language

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetCurrentLanguageUseCase(
    private val _repository: Repository
) {

    private lateinit var _appSettings: StateFlow<AppSettings>
    /**
     * -1 means no current language has been sent yet.
     */
    private var _currentLanguageId = -1L


    suspend operator fun invoke(): Flow<GetCurrentLanguageResult> {

        return channelFlow {

            // Reset on every invocation so a new collector always receives the current language,
            // even if this instance sent it before.
            _currentLanguageId = -1L

            _appSettings = getAppSettings() ?: run {

                send(GetCurrentLanguageResult.Error)
                return@channelFlow
            }

            _appSettings.collectLatest { appSettings ->

                // Settings that are not loaded yet are skipped
                appSettings ?: return@collectLatest

                when {

                    appSettings.initialLanguageId == -1L -> {

                        send(GetCurrentLanguageResult.UndefinedLanguage)
                    }

                    // Falls back to the initial language without recording an id, so for example
                    // initial 3 and current -1 sends language 3 on every such update.
                    appSettings.currentLanguageId == -1L -> {

                        getLanguage(appSettings.initialLanguageId)

                            ?.let {

                                send(GetCurrentLanguageResult.Success(it))

                            } ?: run {

                            send(GetCurrentLanguageResult.Error)
                        }
                    }

                    // Example: if 5 was last sent, an update with current 5 sends nothing, while
                    // current 7 looks up and sends language 7.
                    appSettings.currentLanguageId != _currentLanguageId -> {

                        getLanguage(appSettings.currentLanguageId)

                            ?.let {

                                // Recorded only on success, so a failed lookup is retried on the
                                // next update with the same id.
                                _currentLanguageId = appSettings.currentLanguageId

                                send(GetCurrentLanguageResult.Success(it))

                            } ?: run {

                            send(GetCurrentLanguageResult.Error)
                        }
                    }
                }
            }
        }
    }


    private suspend fun getAppSettings() =

        when(val repositoryResult = _repository.getAppSettings()) {

            is RepositoryResult.Success ->
                repositoryResult.data as StateFlow<AppSettings>

            is RepositoryResult.Error -> null
        }


    /**
     * Returns the language flow's value at call time, so later changes to that flow are not
     * followed.
     */
    private suspend fun getLanguage(languageId: Long) =

        when(val repositoryResult = _repository.getLanguage(languageId)) {

            is RepositoryResult.Success ->
                (repositoryResult.data as StateFlow<Language>).value

            is RepositoryResult.Error -> null
        }

}
