/*
 * Outcomes of toggling a century: a plain error, or success carrying a flag.
 */
package com.zalnobex.domain.use_case.select_century

sealed class SelectCenturyResult {
    object Error : SelectCenturyResult()
    data class Success(val data: Boolean) : SelectCenturyResult()
}
