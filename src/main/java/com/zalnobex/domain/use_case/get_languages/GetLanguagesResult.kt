/*
 * Outcome of loading languages: Success wraps the list, and Error is a singleton that carries no
 * details.
 */
package com.zalnobex.domain.use_case.get_languages

import com.zalnobex.domain.model.Language

sealed class GetLanguagesResult{
    data class Success(val data:List<Language>):GetLanguagesResult()
    object Error:GetLanguagesResult()
}
