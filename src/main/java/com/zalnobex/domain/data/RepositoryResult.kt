/*
 * Repository outcome: a value, or a Repository.Error whose Nothing type fits any result.
 */
package com.zalnobex.domain.data

sealed class RepositoryResult<out R> {
    data class Success<out T>(val data: T) : RepositoryResult<T>()
    data class Error(val error: Repository.Error) : RepositoryResult<Nothing>()
}
