/*
 * Result type holding either a list of colors or a data-less error.
 */
package com.zalnobex.domain.use_case.get_colors

import com.zalnobex.domain.model.Color

sealed class GetColorsResult {
    data class Success(val data: List<Color>) : GetColorsResult()
    /**
     * A singleton carrying no cause, so every failure looks the same.
     */
    object Error : GetColorsResult()
}
