/*
 * Outcome of saving app settings: Success wraps a Boolean, Error carries no data.
 */
package com.zalnobex.domain.use_case.update_app_settings

sealed class UpdateAppSettingsResult {
    data class Success(val data: Boolean) : UpdateAppSettingsResult()
    object Error : UpdateAppSettingsResult()
}
