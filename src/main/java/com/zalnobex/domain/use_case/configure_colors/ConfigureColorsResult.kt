/*
 * Outcome of configuring colors: a success carrying a flag, or a bare error.
 */
package com.zalnobex.domain.use_case.configure_colors

sealed class ConfigureColorsResult {
    data class Success(val data: Boolean) : ConfigureColorsResult()
    object Error : ConfigureColorsResult()
}
