/*
 * Sealed outcome: Success holds data, Error holds a RemoteError, typed Nothing to fit anywhere.
 */
package com.zalnobex.data_source.remote

sealed class RemoteResult<out R> {

    data class Success<out T>(val data: T): RemoteResult<T>()
    data class Error(val remoteError: RemoteDataSource.RemoteError): RemoteResult<Nothing>()

}
