/*
 * Result type for color selection: a Success carrying a flag, or Error.
 */
package com.zalnobex.domain.use_case.select_color

sealed class SelectColorResult {

    data class Success(
        val data: Boolean
    ) : SelectColorResult()

    object Error : SelectColorResult()

}
