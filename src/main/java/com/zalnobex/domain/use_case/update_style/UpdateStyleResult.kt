/*
 * Outcome of a style update: either a success with a flag, or an error carrying no data.
 */
package com.zalnobex.domain.use_case.update_style

sealed class UpdateStyleResult {
    data class Success(val data: Boolean) : UpdateStyleResult()
    object Error : UpdateStyleResult()
}
