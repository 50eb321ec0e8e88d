/*
 * Models a connection outcome: available, unavailable, or an error carrying no detail.
 */
package com.zalnobex.domain.use_case.get_internet_connection_state

sealed class GetInternetConnectionStateResult {
    object Available : GetInternetConnectionStateResult()
    object Unavailable : GetInternetConnectionStateResult()
    object Error : GetInternetConnectionStateResult()
}
