/*
 * Outcome of loading a century: the century on success, or an error carrying no data.
 */
package com.zalnobex.domain.use_case.get_century

import com.zalnobex.domain.model.Century

sealed class GetCenturyResult {
    data class Success(val data: Century) : GetCenturyResult()
    object Error : GetCenturyResult()
}
