/*
 * Contract for observing default-network availability and loss through a callback, and for asking
 * once whether the active network has internet.
 */
package com.zalnobex.network_connection_manager

interface NetworkConnectionManager {

    interface OnNetworkConnectionCallback {
        fun onNetworkConnectionAvailable()
        fun onNetworkConnectionLost()
    }

    /**
     * Calls callback whenever the device's default network becomes available or is lost.
     */
    fun monitorNetworkConnectionState(callback: OnNetworkConnectionCallback)

    fun hasNetworkConnection(): Boolean
}
