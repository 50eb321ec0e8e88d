/*
 * Sealed outcome of configuring settings: Success carries a Boolean, and Error is a data-less
 * singleton.
 */
package com.zalnobex.domain.use_case.configure_app_settings

sealed class ConfigureAppSettingsResult {
    data class Success(val data: Boolean) : ConfigureAppSettingsResult()
    object Error : ConfigureAppSettingsResult()
}
