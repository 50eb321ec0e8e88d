/*
 * Converts the app settings to their local model and stores them in the settings holder, always
 * returning Success(true) since no error branch exists.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.AppSettings

suspend fun DataSourceImpl.saveAppSettingsWork(appSettings: AppSettings): DataResult<Boolean> {
    val localAppSettings = appSettings.asLocalModel()
    this._applicationDataSettings.setAppSettings(localAppSettings)
    return DataResult.Success(true)
}
