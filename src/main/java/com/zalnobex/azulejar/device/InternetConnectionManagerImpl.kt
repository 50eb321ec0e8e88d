/*
 * Wraps a network connection manager and republishes its availability callbacks as a StateFlow of
 * AVAILABLE or UNAVAILABLE. The flow starts at null and changes only when the wrapped manager
 * reports a change. The init block registers that callback once for each instance.
 * hasInternetConnection does not read the flow; it asks the wrapped manager directly. getInstance
 * builds one shared instance from NetworkConnectionManagerImpl under the companion lock.
 */
package com.zalnobex.azulejar.device

import android.content.Context
import com.zalnobex.domain.device.InternetConnectionManager
import com.zalnobex.domain.device.InternetConnectionManager.InternetConnectionState
import com.zalnobex.network_connection_manager.NetworkConnectionManager
import com.zalnobex.network_connection_manager.NetworkConnectionManager.OnNetworkConnectionCallback
import com.zalnobex.network_connection_manager.NetworkConnectionManagerImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InternetConnectionManagerImpl(
    private val _networkConnectionManager: NetworkConnectionManager
): InternetConnectionManager {

    /**
     * Null means no callback has fired yet, so collectors must treat it as an unknown state rather
     * than as offline.
     */
    private var _internetConnectionState = MutableStateFlow<InternetConnectionState?>(null)

    override val internetConnectionState: StateFlow<InternetConnectionState?>
        get() = _internetConnectionState.asStateFlow()

    init {
        // The callback is registered during construction, so updates begin as soon as the instance
        // exists, with no separate start call.
        _networkConnectionManager.monitorNetworkConnectionState(
            object : OnNetworkConnectionCallback {
                override fun onNetworkConnectionAvailable() {
                    _internetConnectionState.value = InternetConnectionState.AVAILABLE
                }

                override fun onNetworkConnectionLost() {
                    _internetConnectionState.value = InternetConnectionState.UNAVAILABLE
                }
            }
        )
    }

    override fun hasInternetConnection(): Boolean = _networkConnectionManager.hasNetworkConnection()

    companion object {

        @Volatile
        private var INSTANCE: InternetConnectionManager? = null

        // The lock makes concurrent first calls create a single instance. Later calls return the
        // cached instance and ignore their context argument.
        fun getInstance(context: Context): InternetConnectionManager =
            synchronized(this) {
                INSTANCE ?: InternetConnectionManagerImpl(
                    NetworkConnectionManagerImpl.getInstance(context)
                ).also { INSTANCE = it }
            }
    }
}
