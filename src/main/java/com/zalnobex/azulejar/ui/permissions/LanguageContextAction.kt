/*
 * Stores the language context on the fragment, using the fragment's own context when given null.
 */
package com.zalnobex.azulejar.ui.permissions

import android.content.Context

internal class LanguageContextAction(
    private val fragment: RequestPermissionsFragment
) {
    suspend operator fun invoke(context: Context?) {
        fragment._languageContext = context ?: fragment.requireContext()
    }
}
