/*
 * Holds the app settings in a nullable StateFlow: null at start and after clear, while read-only
 * views from getAppSettings see each later save.
 */
package com.zalnobex.azulejar.data.cache

import com.zalnobex.domain.model.AppSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AppSettingsCache {
    private var _appSettings = MutableStateFlow<AppSettings?>(null)

    fun saveAppSettings(appSettings: AppSettings) {
        _appSettings.value = appSettings
    }

    fun getAppSettings(): StateFlow<AppSettings?> = _appSettings.asStateFlow()

    fun clear() {
        _appSettings.value = null
    }
}
