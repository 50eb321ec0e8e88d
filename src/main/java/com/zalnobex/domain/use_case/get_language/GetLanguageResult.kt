/*
 * Outcome of a language lookup: the found Language, or a bare Error.
 */
package com.zalnobex.domain.use_case.get_language

import com.zalnobex.domain.model.Language

sealed class GetLanguageResult {
    data class Success(val data : Language) : GetLanguageResult()
    object Error : GetLanguageResult()
}
