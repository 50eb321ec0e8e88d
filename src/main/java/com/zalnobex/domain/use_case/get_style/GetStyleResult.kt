/*
 * Outcome of a style lookup: the found style, or a bare failure.
 */
package com.zalnobex.domain.use_case.get_style

import com.zalnobex.domain.model.Style

sealed class GetStyleResult {
    data class Success(val data: Style) : GetStyleResult()
    object Error : GetStyleResult()
}
