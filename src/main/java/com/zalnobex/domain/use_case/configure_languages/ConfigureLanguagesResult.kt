/*
 * Outcome of configuring languages: a Boolean success flag, or an error.
 */
package com.zalnobex.domain.use_case.configure_languages

sealed class ConfigureLanguagesResult{
    data class Success(val data: Boolean) : ConfigureLanguagesResult()
    object Error : ConfigureLanguagesResult()
}
