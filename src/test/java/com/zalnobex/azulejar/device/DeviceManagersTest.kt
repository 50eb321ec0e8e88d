/*
 * Tests the device-facing pieces. These are the language context served by BaseApplication,
 * FileManagerImpl saving and unzipping under the app's files dir, and
 * InternetConnectionManagerImpl built on NetworkConnectionManagerImpl. Connectivity is driven
 * through Robolectric's shadow ConnectivityManager, and the main looper is idled where callbacks
 * have to be delivered.
 */
package com.zalnobex.azulejar.device

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.domain.device.InternetConnectionManager.InternetConnectionState
import com.zalnobex.domain.use_case.get_language_context.GetLanguageContextResult
import com.zalnobex.network_connection_manager.NetworkConnectionManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DeviceManagersTest {

    @Test
    fun theLanguageContextForPtCarriesThatLocale() {
        val result = BaseApplication.getLanguageContextUseCase("pt") as GetLanguageContextResult.Success
        // The returned Context carries pt as its first locale, so its resources resolve in
        // Portuguese.
        assertEquals("pt", result.data.resources.configuration.locales[0].language)
    }

    @Test
    fun aZipSavedUnderTheFilesDirUnzipsThere() = runBlocking {
        // A one-entry zip is built in memory. Its nested path means reading the file back only
        // works if unzipping created the images directory.
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("images/a1.txt")); it.write("azulejo".toByteArray()) }
        }
        val dir = BaseApplication.getApplicationFilesDir()
        val fileManager = FileManagerImpl.getInstance()
        // saveFile and unzipFile report success as a Boolean.
        assertTrue(fileManager.saveFile(dir + "content.zip", zip.toByteArray().inputStream()))
        assertTrue(fileManager.unzipFile(dir + "content.zip", dir + "content/"))
        assertEquals("azulejo", File(dir + "content/images/a1.txt").readText())
        // A missing archive gives false rather than an exception.
        assertFalse(fileManager.unzipFile(dir + "missing.zip", dir + "content/"))
    }

    @Test
    fun theConnectionStateFollowsTheConnectivityManager() {
        val app = RuntimeEnvironment.getApplication()
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
        val manager = InternetConnectionManagerImpl(NetworkConnectionManagerImpl.getInstance(app))
        // Before any network callback arrives, the state is null: neither AVAILABLE nor
        // UNAVAILABLE.
        assertNull(manager.internetConnectionState.value)

        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        // Idling the main looper delivers the pending network callback to the manager.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(InternetConnectionState.AVAILABLE, manager.internetConnectionState.value)
        assertTrue(manager.hasInternetConnection())

        // The state reads UNAVAILABLE right after this call, with no idle in between.
        shadowOf(connectivityManager).setDefaultNetworkActive(false)
        assertEquals(InternetConnectionState.UNAVAILABLE, manager.internetConnectionState.value)
    }
}
