/*
 * Outcome of loading styles: a style list, or an error without details.
 */
package com.zalnobex.domain.use_case.get_styles

import com.zalnobex.domain.model.Style

sealed class GetStylesResult {
    data class Success(val data: List<Style>) : GetStylesResult()
    object Error : GetStylesResult()
}
