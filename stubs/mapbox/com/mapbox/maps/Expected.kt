// Stand-in for the value-or-error result that the Mapbox Maps SDK hands to query callbacks (not
// served by any registry): isValue tells which of the two it holds.
package com.mapbox.maps

class Expected<E, V> private constructor(val error: E?, val value: V?) {
    val isValue: Boolean get() = value != null

    companion object {
        fun <E, V> value(value: V) = Expected<E, V>(null, value)
        fun <E, V> error(error: E) = Expected<E, V>(error, null)
    }
}
