/*
 * Carries a local data-source outcome: either the data or a LocalError.
 */
package com.zalnobex.data_source.local

sealed class LocalResult<out R> {
    data class Success<out T>(val data: T) : LocalResult<T>()
    data class Error(val localError: LocalDataSource.LocalError) : LocalResult<Nothing>()
}
