/*
 * Outcome of a language selection: Success carrying a flag, or Error.
 */
package com.zalnobex.domain.use_case.select_language

sealed class SelectLanguageResult {
    data class Success(val data: Boolean) :
        SelectLanguageResult()

    object Error : SelectLanguageResult()
}
