/*
 * Sealed outcome where Success wraps a Boolean and Error is a single object with no data.
 */
package com.zalnobex.domain.use_case.add_text_filter

sealed class AddTextFilterResult {
    data class Success(val data: Boolean) : AddTextFilterResult()
    object Error : AddTextFilterResult()
}
