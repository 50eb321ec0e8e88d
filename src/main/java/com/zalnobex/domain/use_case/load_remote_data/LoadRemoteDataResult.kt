/*
 * Sealed set of outcomes a remote data load can report: loading progress against a maximum,
 * possibly indeterminate, two connection failures, a generic error, or success.
 */
package com.zalnobex.domain.use_case.load_remote_data

sealed class LoadRemoteDataResult {
    data class Loading(
        val progress: Int,
        val maxProgress: Int,
        val indeterminate: Boolean,
    ) : LoadRemoteDataResult()

    object InternetConnectionUnavailable : LoadRemoteDataResult()
    object InternetConnectionInterrupted : LoadRemoteDataResult()
    object Error : LoadRemoteDataResult()
    data class Success(val data: Boolean) : LoadRemoteDataResult()
}
