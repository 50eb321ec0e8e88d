/*
 * Wraps a data source outcome as either a value or a DataSource.Error, so callers branch with a
 * when.
 */
package com.zalnobex.data_source

/**
 * Error carries no data, so it extends DataResult<Nothing> and, through out R, fits any
 * DataResult<R>.
 */
sealed class DataResult<out R> {
    data class Success<out T>(val data: T) : DataResult<T>()
    data class Error(val error: DataSource.Error) : DataResult<Nothing>()
}
