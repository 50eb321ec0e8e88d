/*
 * Outcome of building a language Context: the Context on success, or Error.
 */
package com.zalnobex.domain.use_case.get_language_context

import android.content.Context

sealed class GetLanguageContextResult {
    data class Success(val data : Context) : GetLanguageContextResult()
    object Error : GetLanguageContextResult()
}
