/*
 * Settings-read outcome: Success holds non-null AppSettings, and Error carries nothing.
 */
package com.zalnobex.domain.use_case.get_app_settings

import com.zalnobex.domain.model.AppSettings

sealed class GetAppSettingsResult {
    data class Success(val data: AppSettings) : GetAppSettingsResult()
    object Error : GetAppSettingsResult()
}
