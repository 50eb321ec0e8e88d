/*
 * Outcome of initial app data setup: a Boolean success flag, or an error.
 */
package com.zalnobex.domain.use_case.configure_initial_app_data

sealed class ConfigureInitialAppDataResult{
    data class Success(val data: Boolean) : ConfigureInitialAppDataResult()
    object Error : ConfigureInitialAppDataResult()
}
