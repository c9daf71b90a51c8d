/*
 * Runs Splash against StandIns and follows what it produces: the check results and country code in
 * FeatureFlags, and the Intent for the next screen. Setup only points config_url at StandIns, so
 * Splash fetches the config itself. coldStart builds Splash and polls until it starts an activity.
 * Other tests share the companion's waitFor and titles; this waitFor returns null on timeout, so
 * callers add !! or assert on the result.
 */
package xyz.vc.gogomovies.view

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import com.orhanobut.hawk.Hawk
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandIns
import unnamed.AppConfig
import unnamed.FeatureFlags
import xyz.vc.gogomovies.view.home.MainActivity
import java.time.Duration

/** The start: Splash against the stand-ins, its gate, and the screen it opens. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun standIns() {
        StandIns.start()
        AppConfig.instance.putString("config_url", StandIns.config + "/config")
    }

    private fun coldStart(): android.content.Intent? {
        Robolectric.buildActivity(Splash::class.java).setup()
        // Splash starts the next screen only after its background checks finish, so the Intent is
        // polled for; null after the limit means nothing was started.
        return waitFor { shadowOf(app).nextStartedActivity }
    }

    @Test
    fun coldStartPassesTheChecksAndOpensTheHomeScreen() {
        assertEquals(MainActivity::class.java.name, coldStart()!!.component!!.className)
        // Play listing 1.01 is not newer, the IP stand-in places 127.0.0.1 in VN, one of R.string.sp_ct
        assertTrue(FeatureFlags.isChecked() && FeatureFlags.getResult())
        assertEquals("VN", FeatureFlags.getCountryCode())
    }

    @Test
    fun aFailedVersionLookupFailsTheGateAndHidesTheGatedParts() {
        val play = System.getProperty("host.play.google.com")
        // Points the Play lookup at an unreachable address so the version check fails; finally
        // restores the old host so later tests keep a working one.
        System.setProperty("host.play.google.com", "http://127.0.0.1:9")
        try {
            assertEquals(MainActivity::class.java.name, coldStart()!!.component!!.className)
        } finally {
            System.setProperty("host.play.google.com", play)
        }
        // A failed lookup still marks the check as done, with a failing result, and the home
        // screen still opens.
        assertTrue(FeatureFlags.isChecked())
        assertFalse(FeatureFlags.getResult())
        // coldStart only captures the Intent, so the home screen is built here to read which gated
        // views are hidden.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bottomBar = main.findViewById<BottomBar>(R.id.bottomBar)
        assertEquals(View.GONE, bottomBar.getTabWithId(R.id.tab_rank).visibility)
        assertEquals(View.GONE, bottomBar.getTabWithId(R.id.tab_collection).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.search).visibility)
    }

    @Test
    fun aMainSourceTheAppDoesNotKnowStillOpensTheHomeScreen() {
        // no remote config this time, and the shipped one already applied: the stored name stands
        Hawk.put("initial_local", true)
        AppConfig.instance.putString("config_url", "http://127.0.0.1:9/config")
        // RETIRED matches no screen the app knows, so Splash has to fall back and still open
        // MainActivity.
        AppConfig.instance.putString("main_ui", "RETIRED")
        assertEquals(MainActivity::class.java.name, coldStart()!!.component!!.className)
    }

    @Test
    fun aSplashLeftBeforeItsChecksEndRunsThemNoFurther() {
        Robolectric.buildActivity(Splash::class.java).create().destroy()
        // the config arrives after the screen is gone and starts the version lookup; a start that went on
        // would pass the country check well within this time (see coldStart)
        val end = System.currentTimeMillis() + 2000
        // Spends 2 s of both looper time and real time, so any callback arriving late gets the
        // chance to run.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // The config did arrive and turned the version check on, yet the check never ran and
        // nothing was started, so callbacks after destroy must not continue the start.
        assertTrue(AppConfig.instance.isCheckVersion)
        assertFalse(FeatureFlags.isChecked())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    companion object {
        /** Runs the main looper until value gives non-null (background loads need real time), at most 10 s. */
        fun <T> waitFor(value: () -> T?): T? {
            // 200 rounds of 50 ms looper time plus a 50 ms real sleep; the first non-null value
            // returns at once.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                value()?.let { return it }
                Thread.sleep(50)
            }
            return null
        }

        /** The texts of the title cells a list shows. */
        fun titles(list: RecyclerView): List<String> = (0 until list.childCount).map {
            // Reads only the children the list has laid out, so titles scrolled out of view are
            // not included.
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.title).text.toString()
        }
    }
}
