/*
 * Result of reading the current app settings: either the loaded AppSettings or a data-free error
 * marker.
 */
package com.zalnobex.domain.use_case.get_current_app_settings

import com.zalnobex.domain.model.AppSettings

sealed class GetCurrentAppSettingsResult {
    data class Success(val data: AppSettings) : GetCurrentAppSettingsResult()
    object Error : GetCurrentAppSettingsResult()
}
