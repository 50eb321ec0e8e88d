/*
 * Outcome of saving a century: Success wraps a Boolean, Error carries no data.
 */
package com.zalnobex.domain.use_case.update_century

sealed class UpdateCenturyResult {
    data class Success(val data: Boolean) : UpdateCenturyResult()
    object Error : UpdateCenturyResult()
}
