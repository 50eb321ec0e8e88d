/*
 * Outcome of a color update: either a success with a flag, or an error carrying no data.
 */
package com.zalnobex.domain.use_case.update_color

sealed class UpdateColorResult {
    data class Success(val data: Boolean) : UpdateColorResult()
    object Error : UpdateColorResult()
}
