/*
 * Wraps the language manager's Context for a language code; this invoke always returns Success and
 * never Error.
 */
package com.zalnobex.domain.use_case.get_language_context

import com.zalnobex.domain.device.LanguageManager

class GetLanguageContextUseCase(private val _languageManager: LanguageManager) {
    operator fun invoke(languageCode: String) : GetLanguageContextResult {
        val context = _languageManager.getResourcesFromALanguage(languageCode)
        return GetLanguageContextResult.Success(context)
    }
}
