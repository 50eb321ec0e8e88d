/*
 * Result type pairing a successfully built language Context with a single data-less failure case.
 */
package com.zalnobex.domain.use_case.get_current_language_context

import android.content.Context

sealed class GetCurrentLanguageContextResult{
    data class Success(val data: Context) : GetCurrentLanguageContextResult()
    object Error : GetCurrentLanguageContextResult()
}
