/*
 * Wraps the outcome of loading centuries: either a list of centuries or an error without details.
 */
package com.zalnobex.domain.use_case.get_centuries

import com.zalnobex.domain.model.Century

sealed class GetCenturiesResult {
    data class Success(val data: List<Century>): GetCenturiesResult()
    object Error: GetCenturiesResult()
}
