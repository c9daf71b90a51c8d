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
import unnamed.AnimeLoader
import unnamed.AppConfig
import xyz.vc.gogomovies.model.AnimeSource
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's host: main() starts the stand-in servers (stubs/server) and points the outside hosts at
 * them, then Robolectric boots AnimeApplication, starts the manifest's launcher activity (or
 * the activity named by the first argument), follows each activity that gets started, then prints
 * the visible texts of the screen it reached and saves target/screen.png.
 * The argument is "<activity>[?extra=value&...][,<tap>...]": string extras for the activity (anime=<title>
 * puts the title TMDB's search finds), then what to tap in turn, a view's id name or its text (each tap
 * follows the activities it starts); an empty activity is the launcher's.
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
        // "<activity>[?extra=value&...][,<tap>...]": see main()
        val taps = System.getProperty("screen").orEmpty().split(",")
        val screen = taps[0]
        var intent: Intent? = if (screen.isBlank()) app.packageManager.getLaunchIntentForPackage(app.packageName)
        else extras(Intent().setClassName(app, screen.substringBefore('?')), screen.substringAfter('?', ""))
        var activity: Activity? = null
        for (tap in taps.drop(1).plus("")) {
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
            val view = activity?.let { find(it.window.decorView, tap) } ?: continue
            println("tap $tap")
            view.performClick()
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

    /** String extras; "anime" names a title, which TMDB's search (its stand-in) gives. */
    private fun extras(intent: Intent, query: String): Intent = intent.apply {
        for ((key, value) in query.split("&").filter { "=" in it }.map { it.substringBefore('=') to it.substringAfter('=') }) {
            if (key == "anime") putExtra(key, AnimeLoader.create(AnimeSource.THEMOVIEDB).searchSync(value, 1, "").first { it.title == value })
            else putExtra(key, value)
        }
    }

    /** The shown view a tap names, by its id's name or its text, or its nearest clickable parent. */
    private fun find(v: View, tap: String): View? {
        if (tap.isEmpty() || !v.isShown) return null
        val name = if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")
        if (name == tap || (v as? TextView)?.text?.toString() == tap) {
            var hit: View = v
            while (!hit.isClickable && hit.parent is View) hit = hit.parent as View
            return hit
        }
        return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), tap) } }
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
