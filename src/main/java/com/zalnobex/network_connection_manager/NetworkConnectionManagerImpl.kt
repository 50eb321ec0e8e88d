/*
 * Adapts the system ConnectivityManager to NetworkConnectionManager. monitorNetworkConnectionState
 * forwards the default network's availability and loss to the caller's callback.
 * hasNetworkConnection checks the active network's capabilities each time it is asked, and nothing
 * is cached between calls.
 */
package com.zalnobex.network_connection_manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.zalnobex.network_connection_manager.NetworkConnectionManager.OnNetworkConnectionCallback

class NetworkConnectionManagerImpl private constructor(
    private val _connectivityManager: ConnectivityManager
) : NetworkConnectionManager {

    companion object {
        fun getInstance(context: Context): NetworkConnectionManager =
            NetworkConnectionManagerImpl(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }

    override fun monitorNetworkConnectionState(callback: OnNetworkConnectionCallback) {
        // Each call registers a separate NetworkCallback, so two calls deliver every event to both
        // callbacks.
        _connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = callback.onNetworkConnectionAvailable()

            override fun onLost(network: Network) = callback.onNetworkConnectionLost()
        })
    }

    /**
     * With no active network the capabilities are null, and the comparison with true turns that
     * null into false.
     */
    override fun hasNetworkConnection(): Boolean =
        _connectivityManager.getNetworkCapabilities(_connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
