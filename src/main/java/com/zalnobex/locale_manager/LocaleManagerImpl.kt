/*
 * Implements LocaleManager on the Context it wraps, and getInstance builds a new instance on every
 * call, so nothing is shared.
 */
package com.zalnobex.locale_manager

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class LocaleManagerImpl private constructor(
    private val _context: Context
) : LocaleManager {

    companion object {
        fun getInstance(context: Context): LocaleManager = LocaleManagerImpl(context)
    }

    override fun getDeviceLanguageCode(): String =
        _context.resources.configuration.locales[0].language

    override fun getResourcesFromALanguage(languageCode: String): Context {
        // The copy keeps the wrapped context's own configuration unchanged, so only the returned
        // context sees the new locale.
        val configuration = Configuration(_context.resources.configuration)
        configuration.setLocale(Locale(languageCode))
        return _context.createConfigurationContext(configuration)
    }
}
