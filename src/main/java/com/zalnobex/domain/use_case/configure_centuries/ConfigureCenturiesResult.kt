/*
 * Outcome of configuring centuries: either success with a Boolean flag, or a payload-free error.
 */
package com.zalnobex.domain.use_case.configure_centuries

sealed class ConfigureCenturiesResult {
    data class Success(val data: Boolean) : ConfigureCenturiesResult()
    /**
     * Declared as a singleton object because it carries no data.
     */
    object Error : ConfigureCenturiesResult()
}
