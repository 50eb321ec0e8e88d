/*
 * A single test on the settings store, hosted by a plain Application. A first read, with nothing
 * stored, must give the fallback values. A copy with a new language id and one filter is then
 * saved through one getInstance call and read back through another.
 */
package com.zalnobex.data_source.data_store

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application: the data layer alone, without the repository and managers that BaseApplication builds.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApplicationDataSettingsTest {
    @Test
    fun absentKeysFallBackToDefaultsAndSavedSettingsReachEveryGetInstance() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val defaults = ApplicationDataSettingsImpl.getInstance(context, "com.zalnobex.azulejar").getAppSettings()
        assertEquals(listOf("", -1L, emptySet<String>()), listOf(defaults.updatedAt, defaults.currentLanguageId, defaults.textFilters))

        // copy keeps every other field of the defaults, so only the two changed fields are
        // compared after the save.
        ApplicationDataSettingsImpl.getInstance(context, "com.zalnobex.azulejar")
            .setAppSettings(defaults.copy(currentLanguageId = 2L, textFilters = setOf("azul")))
        // Read through a fresh getInstance call; the test passes only if the saved values are
        // visible there.
        val saved = ApplicationDataSettingsImpl.getInstance(context, "com.zalnobex.azulejar").getAppSettings()
        assertEquals(2L to setOf("azul"), saved.currentLanguageId to saved.textFilters)
    }
}
