/*
 * Outcome of initializing app data: success wrapping a Boolean, or error.
 */
package com.zalnobex.domain.use_case.initialize_app_data

sealed class InitializeAppDataResult {
    data class Success(val data: Boolean) : InitializeAppDataResult()
    /**
     * A singleton object, so no failure detail is carried.
     */
    object Error : InitializeAppDataResult()
}
