/*
 * Turns dp into pixels by multiplying by the screen density; for example, 8 dp at density 2.0
 * gives 16 pixels.
 */
package com.zalnobex.azulejar.ui.util

import android.content.Context

/**
 * Converts dimensions with the display metrics of the given context.
 */
object DimensionsHelper {

    fun convertDpToPixel(context: Context, dp: Float): Float =
        dp * context.resources.displayMetrics.density
}
