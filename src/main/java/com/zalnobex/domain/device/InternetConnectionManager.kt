/*
 * Abstracts connectivity as a one-shot Boolean check and an observable state.
 */
package com.zalnobex.domain.device

import kotlinx.coroutines.flow.StateFlow

interface InternetConnectionManager {
    enum class InternetConnectionState { AVAILABLE, UNAVAILABLE }

    fun hasInternetConnection(): Boolean

    /**
     * Collectors must also handle a null value, not just the two enum states.
     */
    val internetConnectionState: StateFlow<InternetConnectionState?>
}
