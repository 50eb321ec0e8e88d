/*
 * Outcome of deleting a color: Success wraps a boolean flag, and Error is a singleton with no
 * data.
 */
package com.zalnobex.domain.use_case.delete_color

sealed class DeleteColorResult {
    data class Success(val data: Boolean) : DeleteColorResult()
    object Error : DeleteColorResult()
}
