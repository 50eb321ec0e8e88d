/*
 * Outcome of deleting a style: Error, or Success holding a Boolean.
 */
package com.zalnobex.domain.use_case.delete_style

sealed class DeleteStyleResult{
    object Error : DeleteStyleResult()
    data class Success(val data: Boolean) : DeleteStyleResult()
}
