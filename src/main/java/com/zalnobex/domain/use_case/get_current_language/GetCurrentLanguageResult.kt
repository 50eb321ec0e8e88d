/*
 * Result of reading the current language: a Language, an undefined-language marker, or a data-free
 * error.
 */
package com.zalnobex.domain.use_case.get_current_language

import com.zalnobex.domain.model.Language

sealed class GetCurrentLanguageResult {
    data class Success(val data: Language) : GetCurrentLanguageResult()
    object UndefinedLanguage : GetCurrentLanguageResult()
    object Error : GetCurrentLanguageResult()
}
