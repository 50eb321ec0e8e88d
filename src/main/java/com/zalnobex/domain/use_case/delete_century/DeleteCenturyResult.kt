/*
 * Outcome of deleting a century: Success wraps a boolean flag, and Error is a singleton with no
 * data.
 */
package com.zalnobex.domain.use_case.delete_century

sealed class DeleteCenturyResult {
    data class Success(val data: Boolean) : DeleteCenturyResult()
    object Error : DeleteCenturyResult()
}
