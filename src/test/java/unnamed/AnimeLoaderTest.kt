package unnamed

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import server.StandIns
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.LinkPlay
import java.net.URL

/** The player asks AnimeLoader for an episode's links: the link API names embeds, resolveEmbed turns them into media. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimeLoaderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppStorage.get(app).init()
        StandIns.start()
    }

    private fun series(id: String, title: String, year: String) =
        Anime(id, title, "", false, "8.0", year, AnimeSource.THEMOVIEDB).apply {
            episodes = listOf(Episode(id + "_1_1", "1", season = 1, episodeNumber = 1), Episode(id + "_1_2", "2", season = 1, episodeNumber = 2))
        }

    private fun loadLinks(anime: Anime, index: Int, done: (List<LinkPlay>) -> Boolean): List<LinkPlay> {
        val found = mutableListOf<LinkPlay>()
        AnimeLoader.loadLinks(app, anime, index) { found.addAll(it) }
        val end = System.currentTimeMillis() + 10000
        while (!done(found) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return found
    }

    @Test
    fun episodeLinkIsResolvedToItsMedia() {
        val links = loadLinks(series("201", "Northern Lights", "2017"), 0) { it.isNotEmpty() }
        assertEquals(1, links.size)
        assertTrue(links[0].link, links[0].link.endsWith("/media/northern-lights-1-1.mp4"))
        assertEquals(false, links[0].isEmbed)
        assertEquals(3072, URL(links[0].link).readBytes().size)
    }

    @Test
    fun aFailingEmbedIsLoggedAndTheOtherStillPlays() {
        val failed = { ShadowLog.getLogsForTag("ErrorLogger").any { "TrailersLinkLoader" in it.msg } }
        val links = loadLinks(series("202", "Desk Nine", "2020"), 0) { it.isNotEmpty() && failed() }
        assertEquals(listOf("desk-nine-1-1.mp4"), links.map { it.link.substringAfterLast('/') })
        assertTrue(failed())
    }
}
