/*
 * Follows two screens that others open: a title's first video opens TrailerActivity, and the
 * privacy item in Settings opens PrivacyActivity on the bundled policy page. Robolectric records
 * startActivity instead of launching anything, so each test takes the recorded Intent from the
 * shadow application and builds the target activity from it. Setup matches the detail test's, and
 * the imported waitFor fails on timeout instead of returning null.
 */
package xyz.vc.gogomovies.view

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandIns
import unnamed.Anime
import unnamed.AppConfig
import unnamed.AppStorage
import unnamed.FeatureFlags
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.view.DetailAnimeActivityTest.Companion.waitFor
import xyz.vc.gogomovies.view.home.MainActivity
import xyz.vc.gogomovies.view.home.SettingsFragment
import java.net.URL

/** The pages the app opens from others: a title's trailer, and the privacy policy from Settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppStorage.get(app).init()
        StandIns.start()
        AppConfig.instance.applyJsonConfig(URL(StandIns.config + "/config").readText())
        FeatureFlags.setChecked(true)
        FeatureFlags.setResult(true)
    }

    @Test
    fun aTitlesVideoPlaysItsIdInTheTrailerScreen() {
        val movie = Anime("102", "Copper Sky", "", true, "7.0", "2019", AnimeSource.THEMOVIEDB)
        val detail = Robolectric.buildActivity(DetailAnimeActivity::class.java,
            Intent(app, DetailAnimeActivity::class.java).putExtra("anime", movie)).setup().get()
        // Videos load in the background, so the list is polled until its first cell exists before
        // that cell is clicked.
        val videos = waitFor { detail.findViewById<RecyclerView>(R.id.videosView).takeIf { it.childCount > 0 } }
        videos.getChildAt(0).performClick()

        // nextStartedActivity removes and returns the oldest recorded Intent, which here can only
        // be the one the click started.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TrailerActivity::class.java.name, started.component!!.className)
        val trailer = Robolectric.buildActivity(TrailerActivity::class.java, started).setup().get()
        // The trailer screen's content fragment must show the video key carried by the Intent as
        // plain text.
        assertEquals("cs-trailer-1", (trailer.supportFragmentManager.findFragmentById(R.id.content)!!.view as TextView).text.toString())
    }

    @Test
    fun settingsPrivacyOpensThePolicyPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomBar>(R.id.bottomBar).selectTabWithId(R.id.tab_settings)
        val settings = main.supportFragmentManager.fragments.single { it is SettingsFragment } as SettingsFragment
        settings.findPreference<Preference>("privacy")!!.performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, started.component!!.className)
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, started).setup().get()
        // lastLoadedUrl is the last URL the WebView was told to load; the policy is an app asset,
        // so no network is involved.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
