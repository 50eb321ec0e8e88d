/*
 * Runs the app as a scripted walk-through rather than a set of assertions. The environment is
 * prepared first: a local content server, a granted storage permission and simulated internet.
 * Then each screen is built and its main looper is pumped by drive. Each screen is then dumped by
 * show as its visible texts and a PNG. texts walks the view tree and is used both for printing and
 * for finding the language button to click.
 */
package com.zalnobex.azulejar

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnobex.azulejar.ui.giveInternet
import com.zalnobex.azulejar.ui.splash_screen.SplashScreenActivity
import com.zalnobex.content_server.ContentServer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: `mvn -B test -Dtest=StartApp [-Dlanguage=EN|PT]` (README). Serves the sample content of
 * stubs/content on loopback, launches the manifest's launcher activity with the real BaseApplication,
 * drives the main looper, prints the texts on screen and saves a PNG of each screen under target/.
 * With -Dlanguage it chooses that language and follows the app to the next screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("content server: " + ContentServer.startForApp(File("stubs/content")))
        // Granted before the activity is built, so the permission is already held when the splash
        // first runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        giveInternet()
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // A condition that is never true makes drive pump the looper for its full default 3
        // seconds, letting the splash settle before capture.
        drive { false }
        show(activity, "splash")
        // Without -Dlanguage the run ends after the splash screenshot.
        val language = System.getProperty("language") ?: return
        // The match ignores case, so EN finds a visible text "en". If no visible text matches,
        // first throws NoSuchElementException.
        val button = texts(activity.window.decorView).first { it.text.toString().equals(language, true) }
        button.performClick()
        // At most two further screens are followed. A screen that starts nothing within 60 seconds
        // ends the run with a "no next screen" capture.
        repeat(2) {
            // peekNextStartedActivity leaves the intent queued, and the nextStartedActivity read
            // below removes it.
            val next = drive(60_000) { shadowOf(activity).peekNextStartedActivity() != null }
            val intent = shadowOf(activity).nextStartedActivity ?: return show(activity, "no next screen")
            // The started intent is replayed into a real activity of the named class, so the next
            // screen runs its own lifecycle with that intent.
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            drive { false }
            show(activity, activity.javaClass.simpleName)
            if (!next) return
        }
    }

    /** Runs the main looper while background work goes on, until done() or the time is up. */
    private fun drive(millis: Long = 3_000, done: () -> Boolean): Boolean {
        // The deadline is wall-clock time because background work runs on real threads. Each round
        // idles 50 ms of looper time and then sleeps 5 ms of real time.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // done is checked only after an idle, so even a condition that is already true costs
            // one 50 ms round.
            if (done()) return true
            Thread.sleep(5)
        }
        return false
    }

    private fun texts(view: View): List<TextView> = when {
        // Subtrees that are not visible are skipped, so only texts a user could see are listed. A
        // Button counts here because it is a TextView.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== $name: " + texts(root).map { it.text }.filter { it.isNotBlank() })
        // A view that has not been laid out has width or height 0, which createBitmap rejects.
        // coerceAtLeast(1) keeps the capture from throwing.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Screens with the same name write to the same file, so a later capture overwrites the
        // earlier one.
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: target/start-$name.png")
    }
}
