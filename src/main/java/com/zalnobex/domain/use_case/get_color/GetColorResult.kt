/*
 * Outcome of a color lookup: the found color, or a plain failure.
 */
package com.zalnobex.domain.use_case.get_color

import com.zalnobex.domain.model.Color

sealed class GetColorResult {
    data class Success(val data: Color) : GetColorResult()
    object Error : GetColorResult()
}
