/*
 * Starts AnimePlayer on series built in memory and waits on its views while the local servers
 * answer link, embed and subtitle requests. Before each test, start() gives fresh storage, running
 * servers and a Wi-Fi network. play() records every controller so close() can take each player
 * down before the next test. playing() polls the quality button until it shows the wanted quality,
 * which is how a test sees the player's choice of link.
 */
package xyz.vc.gogomovies.view

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.methuselah.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import server.StandIns
import unnamed.Anime
import unnamed.AppStorage
import unnamed.Episode
import unnamed.UserDataStore
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.view.DetailAnimeActivityTest.Companion.waitFor

/** The player: links from the stand-ins (link API, embed hosts, subtitle host), the quality rule, the retry, the saved progress. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimePlayerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each series gets three season-1 episodes with ids "<id>_1_<n>", so index 1 is episode 2,
     * with id "201_1_2" for title 201.
     */
    private fun series(id: String, title: String, year: String) = Anime(id, title, "", false, "8.0", year, AnimeSource.THEMOVIEDB).apply {
        episodes = (1..3).map { Episode("${id}_1_$it", "$it", season = 1, episodeNumber = it) }
    }

    @Before
    fun start() {
        AppStorage.get(app).init()
        StandIns.start()
        network(ConnectivityManager.TYPE_WIFI)
    }

    /**
     * Replaces the active network with a connected one of the given type, so a later play sees the
     * new type.
     */
    private fun network(type: Int) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

    private val players = mutableListOf<ActivityController<AnimePlayer>>()

    /**
     * The index is passed as position_episode and counts from zero into episodes.
     */
    private fun play(anime: Anime, index: Int): AnimePlayer = Robolectric.buildActivity(AnimePlayer::class.java,
        Intent(app, AnimePlayer::class.java).putExtra("anime", anime).putExtra("position_episode", index)).setup().also { players.add(it) }.get()

    /** A full-screen player left open would lay its window out again while the next test sets up. */
    @After
    fun close() {
        // Each player is paused, stopped and destroyed in order, then the looper runs whatever
        // that posted.
        players.forEach { it.pause().stop().destroy() }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun playing(player: AnimePlayer, quality: String): String =
        waitFor { player.findViewById<Button>(R.id.quality).text.toString().takeIf { it == quality } }

    @Test
    fun onWifiTheFirstLinkOf720OrMorePlaysElseOf360OrMore() {
        // the episode's one embed page gives 360, 720 and 1080; no other test plays it, so no late load of
        // another test marks its link as played. Played again, its link is resolved again.
        assertEquals("720", playing(play(series("205", "Harbour Lights", "2018"), 0), "720"))
        // The same episode played again on mobile data picks the lower quality.
        network(ConnectivityManager.TYPE_MOBILE)
        assertEquals("360", playing(play(series("205", "Harbour Lights", "2018"), 0), "360"))
    }

    @Test
    fun aLinkThatFailsToPlayGivesWayToTheNext() {
        // 720 is chosen, its media is gone, 1080 plays
        assertEquals("1080", playing(play(series("202", "Desk Nine", "2020"), 1), "1080"))
        // The latest toast announces the switch to another link.
        assertEquals(app.getString(R.string.retry_another_link), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playingSavesTheEpisodeTheResumePromptOffers() {
        val anime = series("201", "Northern Lights", "2017")
        play(anime, 1)
        // The last episode id is saved under the title's id once play begins; it is polled because
        // it may be written after play returns.
        assertEquals("201_1_2", waitFor { UserDataStore.getInstance(app).getLastEpisodeId("201") })

        UserDataStore.getInstance(app).setInWatchlist(anime, true)   // the prompt is for watchlist titles
        val again = play(anime, 0)
        val prompt = ShadowDialog.getLatestDialog() as MaterialDialog
        // The prompt text is the string resource with {last_eps} replaced by S1E2, the season 1,
        // episode 2 of the earlier play.
        assertEquals(app.getString(R.string.ask_continue_play_last_eps).replace("{last_eps}", "S1E2"), texts(prompt.window!!.decorView).first { "S1E2" in it })
        // Accepting moves the new player to the saved episode, which shows in the toolbar
        // subtitle.
        prompt.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("S1E2", again.findViewById<Toolbar>(R.id.toolbar).subtitle)
    }

    @Test
    fun theLinksSubtitleIsShownOnTheTick() {
        val player = play(series("201", "Northern Lights", "2017"), 2)
        // Waits until the subtitle view first shows non-empty text.
        assertEquals("The lights came back tonight.", waitFor { player.findViewById<TextView>(R.id.subtitle).text.toString().takeIf { it.isNotEmpty() } })
    }

    /**
     * Collects every TextView's text depth first, blank ones included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
