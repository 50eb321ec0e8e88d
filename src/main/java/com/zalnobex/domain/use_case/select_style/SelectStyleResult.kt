/*
 * Outcome of a style selection: Error carries nothing, and Success carries a Boolean flag.
 */
package com.zalnobex.domain.use_case.select_style

sealed class SelectStyleResult {
    object Error: SelectStyleResult()
    data class Success(val data: Boolean): SelectStyleResult()
}
