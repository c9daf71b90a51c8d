/*
 * Drives the title detail screen under Robolectric. Setup prepares storage, starts StandIns,
 * applies the config read from it, and marks the feature check as done and passed. Each test then
 * opens DetailAnimeActivity with an Anime extra and reads the episode list once a background load
 * has filled it. The watchlist button is checked twice: for what it stores, and for the icon a
 * newly built screen shows. Other tests reuse waitFor, so its timing and failure behaviour apply
 * to them too.
 */
package xyz.vc.gogomovies.view

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import unnamed.UserDataStore
import xyz.vc.gogomovies.model.AnimeSource
import java.net.URL
import java.time.Duration

/** The title detail screen, with TMDB played by its stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DetailAnimeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppStorage.get(app).init()
        StandIns.start()
        // Reads the config over HTTP from the StandIns base URL; readText throws if the fetch
        // fails, so setup fails before any test body runs.
        AppConfig.instance.applyJsonConfig(URL(StandIns.config + "/config").readText())
        FeatureFlags.setChecked(true)
        FeatureFlags.setResult(true)
    }

    /**
     * setup() takes the activity through create, start and resume, so it comes back with its views
     * inflated and its loads already started.
     */
    private fun open(anime: Anime): DetailAnimeActivity = Robolectric.buildActivity(DetailAnimeActivity::class.java,
        Intent(app, DetailAnimeActivity::class.java).putExtra("anime", anime)).setup().get()

    @Test
    fun showsTheTitlesEpisodesAndKeepsItsWatchlistToggle() {
        val series = Anime("201", "Northern Lights", "", false, "8.1", "2017", AnimeSource.THEMOVIEDB)
        val detail = open(series)
        val episodes = waitFor { detail.findViewById<RecyclerView>(R.id.episodesView).takeIf { it.childCount > 0 } }
        assertEquals(listOf("1", "2", "3"), (0 until episodes.childCount).map { episodes.getChildAt(it).findViewById<TextView>(R.id.episodeName).text.toString() })

        detail.findViewById<ImageButton>(R.id.addWatchlist).performClick()
        assertTrue(UserDataStore.getInstance(app).isInWatchlist("201"))
        // A second screen for the same title has to read the watchlist state from storage, so its
        // icon proves the click was persisted and not only drawn.
        val again = open(series).findViewById<ImageButton>(R.id.addWatchlist)
        assertEquals(R.drawable.ic_check_white_24dp, shadowOf(again.drawable).createdFromResId)
    }

    companion object {
        /** Lets background loads reach the main thread until value gives something (30 s at most: the machine may be busy). */
        fun <T> waitFor(value: () -> T?): T {
            // Each round advances the paused main looper by 100 ms so posted results run, then
            // polls; the 20 ms sleep gives background threads real time to finish.
            val end = System.currentTimeMillis() + 30000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                value()?.let { return it }
                Thread.sleep(20)
            }
            // One last poll after the deadline; if it is still null, !! throws, so a timeout fails
            // the caller instead of returning null.
            return value()!!
        }
    }
}
