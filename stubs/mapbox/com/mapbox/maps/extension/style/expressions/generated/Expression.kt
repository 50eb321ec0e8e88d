// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.extension.style.expressions.generated.Expression
// (not served by any registry): the few style expressions the app writes, evaluated on a feature.
package com.mapbox.maps.extension.style.expressions.generated

import com.mapbox.geojson.Feature

class Expression private constructor(private val operator: String, private val argument: Any) {
    internal fun evaluate(feature: Feature): Any? = when (operator) {
        "!" -> (argument as Expression).evaluate(feature) != true
        "has" -> feature.hasProperty(argument as String)
        else -> feature.getProperty(argument as String)
    }

    /**
     * Only these three builders exist, where Mapbox's Expression offers many more operators.
     */
    companion object {
        fun not(expression: Expression) = Expression("!", expression)
        fun has(key: String) = Expression("has", key)
        fun get(key: String) = Expression("get", key)
    }
}
