/*
 * Under Robolectric, with a plain Application in place of the app's own, checks that the generated
 * R ids resolve to resources of the expected names and types.
 */
package com.zalnobex.azulejar

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {

    @Test
    fun committedIdsResolveToTheResourcesOfThatNameAndType() {
        // Names and types come from the resource table, so a failure means an id points at some
        // other resource.
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("app_name", resources.getResourceEntryName(R.string.app_name))
        assertEquals("string", resources.getResourceTypeName(R.string.app_name))
        assertEquals("style", resources.getResourceTypeName(R.style.SplashScreen))
        assertEquals("anim", resources.getResourceTypeName(R.anim.fade_in))
        assertEquals("fade_in", resources.getResourceEntryName(R.anim.fade_in))
    }
}
