/*
 * Device language lookups: the device's language code, and a Context for a given language code.
 */
package com.zalnobex.domain.device

import android.content.Context

interface LanguageManager {
    fun getDeviceLanguageCode(): String
    fun getResourcesFromALanguage(languageCode: String): Context
}
