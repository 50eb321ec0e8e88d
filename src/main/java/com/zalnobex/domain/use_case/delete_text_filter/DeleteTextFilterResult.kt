/*
 * Outcome of deleting a text filter: Error, or Success holding a Boolean.
 */
package com.zalnobex.domain.use_case.delete_text_filter

sealed class DeleteTextFilterResult{
    object Error : DeleteTextFilterResult()
    data class Success(val data: Boolean) : DeleteTextFilterResult()
}
