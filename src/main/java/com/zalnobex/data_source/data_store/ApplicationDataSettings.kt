/*
 * A contract for suspending reads and full writes of one AppSettings object.
 */
package com.zalnobex.data_source.data_store

import com.zalnobex.data_source.data_store.model.AppSettings

interface ApplicationDataSettings {
    suspend fun getAppSettings(): AppSettings

    suspend fun setAppSettings(appSettings: AppSettings)
}
