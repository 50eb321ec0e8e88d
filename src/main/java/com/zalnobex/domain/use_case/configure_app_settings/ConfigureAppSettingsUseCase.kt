/*
 * Builds new app settings and saves them through the repository. invoke reads the device language
 * code and chooses a matching supported language, or the given default if none matches. It then
 * stores the files directory, the device code and the chosen language's id and code, leaving the
 * other settings unset. The save outcome becomes Success(true) or Error.
 */
package com.zalnobex.domain.use_case.configure_app_settings

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.device.LanguageManager
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Language

class ConfigureAppSettingsUseCase(
    private val _repository: Repository,
    private val _languageManager: LanguageManager
) {

    suspend operator fun invoke(
        filesDir: String,
        defaultLanguage: Language,
        supportedLanguages: List<Language>
    ): ConfigureAppSettingsResult {
        val deviceLanguageCode = _languageManager.getDeviceLanguageCode()
        val supportedDeviceLanguages = supportedLanguages.filter { it.code == deviceLanguageCode }
        // Among supported languages whose code equals the device code, the lowest position wins.
        // For example, matches at positions 3 and 1 give the one at 1, and no match gives
        // defaultLanguage.
        val language = supportedDeviceLanguages.minByOrNull { it.position } ?: defaultLanguage

        // Fresh settings: remaining values start empty or unset (-1)
        val appSettings = AppSettings(
            filesDir,
            deviceLanguageCode,
            language.id,
            language.code,
            "",
            -1L,
            "",
            -1L,
            -1L,
            -1L,
            emptySet(),
            emptySet(),
            emptySet(),
            emptySet(),
            emptySet()
        )
        val savedSuccess = saveAppSettings(appSettings)

        return if (savedSuccess) {
            ConfigureAppSettingsResult.Success(true)
        } else {
            ConfigureAppSettingsResult.Error
        }
    }

    /**
     * Turns the repository reply into a flag: Error gives false, and Success hands back its data
     * cast to Boolean.
     */
    private suspend fun saveAppSettings(appSettings: AppSettings): Boolean =
        when (val result = _repository.saveAppSettings(appSettings)) {
            is RepositoryResult.Success -> result.data as Boolean
            is RepositoryResult.Error -> false
        }
}
