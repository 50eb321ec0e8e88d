/*
 * Turns the repository's app settings into a stream of Contexts localized to the chosen language.
 * Each invocation clears the remembered code and fetches the settings StateFlow. If the repository
 * fails, it emits Error once and stops. Otherwise it collects the settings with collectLatest,
 * picks a language code from each value and sends a Context built by the language manager. The
 * remembered code and stored flow are instance fields, so every collection of this use case shares
 * them.
 */
package com.zalnobex.domain.use_case.get_current_language_context

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.device.LanguageManager
import com.zalnobex.domain.model.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetCurrentLanguageContextUseCase(
    private val _repository: Repository,
    val _languageManager: LanguageManager
) {

    private lateinit var _appSettings: StateFlow<AppSettings>
    var _currentLanguageCode = ""

    operator fun invoke() : Flow<GetCurrentLanguageContextResult> = channelFlow{
        _currentLanguageCode = ""
        val appSettings = getAppSettings()

        if(appSettings == null){
            send(GetCurrentLanguageContextResult.Error)
            return@channelFlow
        }

        _appSettings = appSettings
        _appSettings.collectLatest { appSettings ->
            if(appSettings == null)
                return@collectLatest

            // An empty code means the language has not changed and nothing is emitted
            val newLanguageCode = if(appSettings.initialLanguageCode == ""){
                // Without an initial code, the device language is resolved and sent for each
                // settings value.
                _languageManager.getDeviceLanguageCode()
            }else{
                // Example: initial "en" with current "" gives "en"; current "fr" twice gives "fr",
                // then "".
                if(appSettings.currentLanguageCode == ""){
                    appSettings.initialLanguageCode
                }else if(appSettings.currentLanguageCode != _currentLanguageCode){
                    // Remember the last sent code so later settings with the same code send
                    // nothing; this state is reset at the start of each invocation.
                    _currentLanguageCode = appSettings.currentLanguageCode
                    appSettings.currentLanguageCode
                }else
                    ""
            }

            if(newLanguageCode != ""){
                val context = _languageManager.getResourcesFromALanguage(newLanguageCode)
                send(GetCurrentLanguageContextResult.Success(context))
            }


        }
    }

    /**
     * A repository failure becomes null, and a success is cast unchecked to
     * StateFlow<AppSettings>.
     */
    private suspend fun getAppSettings() : StateFlow<AppSettings>?{
        return when(val result = _repository.getAppSettings()){
            is RepositoryResult.Success<*> ->  (result.data as StateFlow<AppSettings>)
            is RepositoryResult.Error -> null
        }
    }
}
