/*
 * Turns the connection manager's stream of states into a flow of connection results, mapping each
 * state to Available or Unavailable and falling back to a direct check when no state is reported
 * yet.
 */
package com.zalnobex.domain.use_case.get_internet_connection_state

import com.zalnobex.domain.device.InternetConnectionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetInternetConnectionStateUseCase(
    private val _internetConnection: InternetConnectionManager
) {
    /**
     * channelFlow allows send to be called from inside collectLatest's child coroutine.
     */
    operator fun invoke(): Flow<GetInternetConnectionStateResult> = channelFlow {
        // collectLatest cancels work on an older state when a newer one arrives, so a stale direct
        // check is dropped.
        _internetConnection.internetConnectionState.collectLatest { state ->

            // No state reported yet: check the connection directly
            if (state == null) {
                if (_internetConnection.hasInternetConnection()) {
                    send(GetInternetConnectionStateResult.Available)
                } else {
                    send(GetInternetConnectionStateResult.Unavailable)
                }
            } else {
                // Any other state sends nothing, so collectors keep the last result.
                when (state) {
                    InternetConnectionManager.InternetConnectionState.AVAILABLE -> {
                        send(GetInternetConnectionStateResult.Available)
                    }
                    InternetConnectionManager.InternetConnectionState.UNAVAILABLE -> {
                        send(GetInternetConnectionStateResult.Unavailable)
                    }
                    else -> {}
                }
            }

        }
    }
}
