/*
 * Delegates both language queries to a LocaleManager: the device language code, and a Context for
 * a given language code. getInstance caches one shared instance under the companion lock.
 */
package com.zalnobex.azulejar.device

import android.content.Context
import com.zalnobex.domain.device.LanguageManager
import com.zalnobex.locale_manager.LocaleManager
import com.zalnobex.locale_manager.LocaleManagerImpl

class LanguageManagerImpl(
    private val localeManager: LocaleManager
): LanguageManager {

    override fun getDeviceLanguageCode(): String =
        localeManager.getDeviceLanguageCode()

    override fun getResourcesFromALanguage(languageCode: String): Context =
        localeManager.getResourcesFromALanguage(languageCode)

    companion object {

        @Volatile
        private var INSTANCE: LanguageManager? = null

        // Only the context from the first call is used. Later calls return the cached instance.
        fun getInstance(context: Context): LanguageManager =
            synchronized(this) {
                INSTANCE ?: LanguageManagerImpl(
                    LocaleManagerImpl.getInstance(context = context)
                ).also { INSTANCE = it }
            }
    }
}
