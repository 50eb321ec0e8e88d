/*
 * Contract for reading the device's first language code and for getting a Context whose resources
 * follow a chosen language.
 */
package com.zalnobex.locale_manager

import android.content.Context

interface LocaleManager {
    /**
     * The language code (ISO 639, e.g. "pt") of the device's first locale.
     */
    fun getDeviceLanguageCode(): String

    /**
     * A Context whose resources are those of the given language.
     */
    fun getResourcesFromALanguage(languageCode: String): Context
}
