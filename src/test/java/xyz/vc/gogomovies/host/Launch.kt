package xyz.vc.gogomovies.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import server.StandIns
import unnamed.AppConfig
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's host: main() starts the stand-in servers (stubs/server) and points the outside hosts at
 * them, then Robolectric boots AnimeApplication, starts the manifest's launcher activity (or
 * the activity named by the first argument), follows each activity that gets started, then prints
 * the visible texts of the screen it reached and saves target/screen.png.
 * Not a test (surefire does not pick it up): README's start command runs main().
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // a device's shared storage is mounted (Robolectric starts with it removed): downloads save there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // the remote config comes from the config stand-in (the setting main() made)
        System.getProperty("config_url")?.let { AppConfig.instance.putString("config_url", it) }
        val screen = System.getProperty("screen").orEmpty()
        var intent: Intent? = if (screen.isBlank()) app.packageManager.getLaunchIntentForPackage(app.packageName)
        else Intent().setClassName(app, screen)
        var activity: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 10) {
            val name = intent.component!!.className
            val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                println("screen $name is not built yet"); break
            }
            println("start $name")
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
            settle()
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }
        }
        val shown = activity ?: return
        val root = shown.window.decorView
        println("screen ${shown.javaClass.name}:")
        texts(root).forEach { println("  $it") }
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screen.png")
    }

    /** Lets posted work and background loads (up to a few seconds) reach the main thread. */
    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            System.setProperty("screen", args.firstOrNull().orEmpty())
            StandIns.start()
            System.setProperty("config_url", "${StandIns.config}/config")
            val result = JUnitCore.runClasses(Launch::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
