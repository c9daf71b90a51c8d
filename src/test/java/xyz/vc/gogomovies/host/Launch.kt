/*
 * Boots the app under Robolectric and walks it screen by screen as a device would, keeping its own
 * back stack of activity controllers. start() follows each started activity through next() and
 * performs the steps named in the "screen" property. After every start or step, start() calls
 * settle(), which advances the main looper; in each round it runs started services, finishes
 * closed screens, turns the screen to the requested orientation and draws a frame. next() records
 * the start it takes in request, so a screen started for a result gets its answer when
 * finishScreens() brings back the screen below it. main() must set the system properties before
 * JUnitCore runs the class, since start() reads them.
 */
package xyz.vc.gogomovies.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ContentProvider
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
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
 * puts the title TMDB's search finds), then the steps in turn: a tap names a view by its id name or its text
 * (a showing dialog's first; each step follows the activities it starts), "back" presses back, and
 * "type:<id name>:<text>" puts the text in that field and sends its search action; an empty activity is the
 * launcher's. At the end it also prints the showing dialog's texts and the last toast.
 * Not a test (surefire does not pick it up): README's start command runs main().
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp") // a common phone's screen
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // a device's shared storage is mounted (Robolectric starts with it removed): downloads save there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // the app's content providers, created as a device creates them at start (androidx.startup starts the process lifecycle)
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty())
            // Each provider is built from the class named in the package info and created with its
            // ProviderInfo, before any activity starts.
            @Suppress("UNCHECKED_CAST") Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        // the remote config comes from the config stand-in (the setting main() made)
        System.getProperty("config_url")?.let { AppConfig.instance.putString("config_url", it) }
        // "<activity>[?extra=value&...][,<tap>...]": see main()
        val taps = System.getProperty("screen").orEmpty().split(",")
        // The first comma-separated part names the activity; split always yields at least one
        // part, so this holds even when the property is empty.
        val screen = taps[0]
        // A blank name takes the package's launch intent; otherwise the part before '?' is the
        // class name and the part after it holds the extras, e.g. "x.Detail?anime=Dune,Play"
        // starts x.Detail with an anime extra and then taps Play.
        var intent: Intent? = if (screen.isBlank()) app.packageManager.getLaunchIntentForPackage(app.packageName)
        else extras(Intent().setClassName(app, screen.substringBefore('?')), screen.substringAfter('?', ""))
        // An empty step is added at the end so the activities the last step starts are followed
        // too; an empty tap matches no view, so that round only follows starts.
        for (tap in taps.drop(1).plus("")) {
            var hops = 0
            // At most ten activities are followed per step, so screens that keep starting one
            // another cannot loop forever.
            while (intent != null && hops++ < 10) {
                val name = intent.component!!.className
                val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                    // A class missing from the classpath ends the following for this step without
                    // failing the run.
                    println("screen $name is not built yet"); break
                }
                println("start $name")
                // as on a device: the screen under the new one is paused, then stopped once the new one shows
                stack.lastOrNull()?.pause()
                @Suppress("UNCHECKED_CAST")
                val next = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
                stack.lastOrNull()?.stop()
                stack += next
                // Only starts with a non-negative request code, which are the ones made for a
                // result, are remembered against the screen they started.
                request?.takeIf { it.requestCode >= 0 }?.let { requests[next] = it }
                settle()
                // Whatever the new screen started during its setup or settling is followed next.
                intent = next()
            }
            // With nothing on the stack there is nothing to act on, so the step is skipped.
            val activity = stack.lastOrNull()?.get() ?: continue
            if (tap == "back") { println("back"); activity.onBackPressed() }
            else if (tap.startsWith("type:")) {
                // limit = 2 keeps colons inside the text, e.g. "type:search:a:b" types "a:b" into
                // the field named search.
                val (id, text) = tap.removePrefix("type:").split(":", limit = 2)
                // A step whose field is not shown, or is not a TextView, is skipped.
                val field = find(activity.window.decorView, id) as? TextView ?: continue
                println("type $text")
                field.text = text
                // The search action goes through the field's editor action, as a keyboard's search
                // key would send it.
                field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            } else {
                // a showing dialog is on top: look there first
                val view = dialog()?.let { find(it.window!!.decorView, tap) } ?: find(activity.window.decorView, tap) ?: continue
                println("tap $tap")
                // A view that is not clickable gets a real down and up touch instead of
                // performClick, since it reacts to touch events.
                if (view.isClickable) view.performClick() else touch(view)
            }
            // The step's effects settle here, and the starts they caused are followed by the next
            // step's loop.
            settle()
            intent = next()
        }
        val shown = stack.lastOrNull()?.get() ?: return
        println("screen ${shown.javaClass.name}:")
        texts(shown.window.decorView).forEach { println("  $it") }
        dialog()?.let { d -> println("dialog:"); texts(d.window!!.decorView).forEach { println("  $it") } }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        // draw returns null when the window has no size, and then nothing is compressed into the
        // file.
        File("target/screen.png").outputStream().use { draw(shown)?.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screen.png")
    }

    /** The screen the app started last; an implicit intent goes, as on a device, to the app's screen that takes it. */
    private fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivityForResult?.also { request = it }?.let { Intent(it.intent) }?.apply {
        // Every start taken is recorded in request, plain ones included. An implicit intent gets
        // the class of the activity the package manager resolves it to; if none resolves, takeIf
        // drops the intent and nothing is followed.
        if (component == null) RuntimeEnvironment.getApplication().packageManager.resolveActivity(this, 0)?.activityInfo?.let { setClassName(it.packageName, it.name) }
    }?.takeIf { it.component != null }

    /** The activities started, the shown one last (a device's back stack). */
    private val stack = ArrayList<ActivityController<Activity>>()

    /** The start next() took last, and the screens started for a result with the start that asked for it. */
    private var request: ShadowActivity.IntentForResult? = null
    /**
     * Keyed by the controller of a screen started for a result and holding the start that asked
     * for it, so finishScreens() can deliver the result to the screen below.
     */
    private val requests = HashMap<ActivityController<Activity>, ShadowActivity.IntentForResult>()

    /** The services the app started, one instance a class, as on a device. */
    private val services = HashMap<String, ServiceController<Service>>()
    /**
     * A running start id shared by all services, so each startCommand gets a larger id than the
     * one before it.
     */
    private var starts = 0

    /** The showing dialog of the shown screen. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        d.isShowing && generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === stack.lastOrNull()?.get() }
    }

    /** Draws the activity's window into a bitmap, as a screen draws a frame (scrollers and animations move on). */
    private fun draw(activity: Activity): Bitmap? {
        val root = activity.window.decorView
        // A window that has not been laid out has no size to draw, so null is returned.
        if (root.width <= 0 || root.height <= 0) return null
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    /** Destroys the finished screens; when the shown one finished, the one under it comes back (with its result, when it asked for one). */
    private fun finishScreens() {
        // Finished screens below the top are destroyed without bringing anything back.
        for (c in stack.dropLast(1).filter { it.get().isFinishing }) { c.destroy(); stack.remove(c) }
        // This repeats because the screen brought back may finish as it receives its result or
        // resumes, and then it is popped too.
        while (stack.lastOrNull()?.get()?.isFinishing == true) {
            // The finished top goes through pause, stop and destroy in that order; the chain
            // returns the controller, so the screen's result code and intent can still be read
            // below.
            val done = stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.let {
                println("back to ${it.get().javaClass.name}")
                it.restart()
                // A result goes back only when the finished screen was started for one; its code
                // and data are read from that screen's shadow.
                requests.remove(done)?.let { r -> shadowOf(it.get()).receiveResult(r.intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) }
                it.resume()
            }
        }
    }

    /** Runs the services the app started: created on the first start, then each start goes to that instance. */
    private fun runServices() {
        while (true) {
            // Drains every service start queued since the last round; an intent with no component
            // is skipped.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            val name = intent.component?.className ?: continue
            println("service $name ${intent.action}")
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
                .withIntent(intent).startCommand(0, ++starts)
        }
    }

    /** Turns the screen when the shown one asks for landscape or portrait, and brings the shown one to the screen's configuration. */
    private fun turn(c: ActivityController<Activity>) {
        // The four landscape and four portrait request kinds map to the two configuration
        // orientations; any other value, such as unspecified or sensor, leaves the screen as it
        // is.
        val want = when (c.get().requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
            else -> null
        }
        // The orientation is read again after setQualifiers, so the comparison below sees the
        // turned configuration.
        val screen = { RuntimeEnvironment.getApplication().resources.configuration.orientation }
        if (want != null && want != screen()) RuntimeEnvironment.setQualifiers(if (want == Configuration.ORIENTATION_LANDSCAPE) "+land" else "+port")
        // the window is laid out again at the new size (setting its attributes again relayouts it, as a device resizes it)
        if (c.get().resources.configuration.orientation != screen()) c.configurationChange().get().window.let { it.attributes = it.attributes }
    }

    /** Lets posted work and background loads (up to a few seconds) reach the main thread. */
    private fun settle() {
        // Thirty rounds of 100 ms on the looper's clock plus 100 ms of real sleep give about three
        // seconds of each; the sleep lets work on other threads finish and post back.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            runServices()
            finishScreens()
            // Turning comes after finishing screens, so it applies to the screen that is shown
            // once the closed ones are gone.
            stack.lastOrNull()?.let { turn(it); draw(it.get()) }
            Thread.sleep(100)
        }
    }

    /** A finger's tap on a view that takes touches rather than clicks (the player's video shows its controls). */
    private fun touch(v: View) {
        // Down and up are sent at the view's centre, in its own coordinates, sharing one down
        // time, with an event time 50 ms later.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, v.width / 2f, v.height / 2f, 0))
    }

    /** String extras; "anime" names a title, which TMDB's search (its stand-in) gives. */
    private fun extras(intent: Intent, query: String): Intent = intent.apply {
        // Parts without '=' are dropped, and the value is everything after the first '=', so
        // "a=1&b&c=x=y" gives a="1" and c="x=y".
        for ((key, value) in query.split("&").filter { "=" in it }.map { it.substringBefore('=') to it.substringAfter('=') }) {
            // The extra is the first search result whose title equals the value exactly; first
            // throws when none does, which ends the run.
            if (key == "anime") putExtra(key, AnimeLoader.create(AnimeSource.THEMOVIEDB).searchSync(value, 1, "").first { it.title == value })
            else putExtra(key, value)
        }
    }

    /**
     * The shown view a tap names, by its id's name or its text, or its nearest clickable parent: one with an
     * area on screen, once scrolled to as a user scrolls (an off-screen page of a pager is not).
     */
    private fun find(v: View, tap: String): View? {
        // An empty tap matches nothing, and a hidden view is skipped together with everything
        // under it.
        if (tap.isEmpty() || !v.isShown) return null
        // A view without an id, or whose id has no resource entry, gets an empty name, so only its
        // text can match.
        val name = if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")
        if ((name == tap || (v as? TextView)?.text?.toString() == tap) &&
            (v.getGlobalVisibleRect(Rect()) || v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true) && v.getGlobalVisibleRect(Rect()))) {
            var hit: View = v
            // Climbs to the nearest clickable ancestor, stopping at the root when none is
            // clickable.
            while (!hit.isClickable && hit.parent is View) hit = hit.parent as View
            return hit
        }
        // Children are searched in order, depth first, and the first match wins.
        return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), tap) } }
    }

    /**
     * Hidden views and blank texts are left out, so the printed list holds only what is on screen.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // These properties are set before JUnitCore runs the class, since the Robolectric
            // runner and start() read them during that run.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            System.setProperty("screen", args.firstOrNull().orEmpty())
            // The local servers start first so their address can go into config_url.
            StandIns.start()
            System.setProperty("config_url", "${StandIns.config}/config")
            val result = JUnitCore.runClasses(Launch::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code is 0 only when start() passed, so a calling script can tell a failed
            // run.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
