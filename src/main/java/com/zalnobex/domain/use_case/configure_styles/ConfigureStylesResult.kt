/*
 * Outcome of configuring styles: success carrying a flag, or error.
 */
package com.zalnobex.domain.use_case.configure_styles

sealed class ConfigureStylesResult {
    data class Success(val data : Boolean) : ConfigureStylesResult()
    object Error : ConfigureStylesResult()
}
