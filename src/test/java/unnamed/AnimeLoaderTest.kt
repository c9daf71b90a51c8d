/*
 * Exercises AnimeLoader.loadLinks from a title's episode to playable links. The link API names
 * embed pages, and resolveEmbed turns each embed into media. A source or embed that fails is
 * checked through the messages logged under the ErrorLogger tag. Every test opens AppStorage and
 * calls StandIns.start() in start(), then builds a title with series() or by hand. It then pumps
 * the main looper through loadLinks until its done predicate holds or ten seconds pass. Links
 * reach the test through callbacks on the paused main looper, so nothing arrives unless that
 * looper is idled.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.orhanobut.hawk.Hawk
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
        // Storage is opened before each test because the loaders and the Hawk writes in the tests
        // rely on it.
        AppStorage.get(app).init()
        StandIns.start()
    }

    private fun series(id: String, title: String, year: String) =
        Anime(id, title, "", false, "8.0", year, AnimeSource.THEMOVIEDB).apply {
            // Episode ids are the title id followed by season and episode, so "201" gives
            // "201_1_1" and "201_1_2"; index 0 in loadLinks means the first of them.
            episodes = listOf(Episode(id + "_1_1", "1", season = 1, episodeNumber = 1), Episode(id + "_1_2", "2", season = 1, episodeNumber = 2))
        }

    /**
     * The callback may fire once per batch, so every batch is appended. The helper returns
     * whatever has arrived when done first holds or the ten-second deadline passes. It never fails
     * on a timeout by itself; the asserts after it catch a short or empty result.
     */
    private fun loadLinks(anime: Anime, index: Int, done: (List<LinkPlay>) -> Boolean): List<LinkPlay> {
        val found = mutableListOf<LinkPlay>()
        AnimeLoader.loadLinks(app, anime, index) { found.addAll(it) }
        val end = System.currentTimeMillis() + 10000
        while (!done(found) && System.currentTimeMillis() < end) {
            // Idling runs the callbacks posted to the main looper, and the short sleep lets
            // background requests progress between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return found
    }

    @Test
    fun episodeLinkIsResolvedToItsMedia() {
        val links = loadLinks(series("201", "Northern Lights", "2017"), 0) { it.isNotEmpty() }
        // Exactly one link is expected, so the embed must be replaced by its media rather than
        // delivered beside it.
        assertEquals(1, links.size)
        assertTrue(links[0].link, links[0].link.endsWith("/media/northern-lights-1-1.mp4"))
        assertEquals(false, links[0].isEmbed)
        // Reading the address fetches the media itself, which proves the resolved link serves the
        // full 3072 bytes.
        assertEquals(3072, URL(links[0].link).readBytes().size)
    }

    @Test
    fun aFailingEmbedIsLoggedAndTheOtherStillPlays() {
        // The log check looks for a message naming TrailersLinkLoader. The wait below needs both a
        // link and that log entry, so the test does not stop at the first link before the failure
        // is logged.
        val failed = { ShadowLog.getLogsForTag("ErrorLogger").any { "TrailersLinkLoader" in it.msg } }
        val links = loadLinks(series("202", "Desk Nine", "2020"), 0) { it.isNotEmpty() && failed() }
        // Only the working embed's file comes back; the failing embed adds nothing, not even an
        // unresolved entry.
        assertEquals(listOf("desk-nine-1-1.mp4"), links.map { it.link.substringAfterLast('/') })
        assertTrue(failed())
    }

    @Test
    fun aFailingSourceIsLoggedAndTheOthersStillDeliver() {
        FeatureFlags.setChecked(true)
        FeatureFlags.setResult(true)
        val kept = setOf(AnimeSource.YESMOVIES, AnimeSource.SEEHD)
        // Every default source except the two kept is written to exclude_sources as comma-joined
        // enum names, so only YESMOVIES and SEEHD run.
        Hawk.put("exclude_sources", AnimeLoader.companion.defaultSources.filter { it !in kept }.joinToString(",") { it.name })
        // setProperty returns the previous value, which the finally block puts back so later tests
        // see the host unchanged.
        val seehd = System.setProperty("host.seehd.nl", "http://127.0.0.1:1")   // nothing listens there
        try {
            val movie = Anime("301", "The Long Harbour", "", true, "7.0", "2019", AnimeSource.THEMOVIEDB)
            // A movie carries a single episode whose id is the title id itself.
            movie.episodes = listOf(Episode("301", ""))
            val failed = { ShadowLog.getLogsForTag("ErrorLogger").any { "127.0.0.1:1" in it.msg } }
            // The wait ends only when a long-harbour link has arrived and the refused address has
            // been logged, so both halves of the test are observed.
            val links = loadLinks(movie, 0) { it.any { "long-harbour" in it.link } && failed() }
            assertTrue(links.map { it.link }.toString(), links.any { it.link.endsWith("/media/long-harbour.mp4") })
            assertTrue(failed())
        } finally {
            System.setProperty("host.seehd.nl", seehd)
        }
    }

    @Test
    fun createLoaderAndResolveEmbedPickByName() {
        assertTrue(AnimeLoader.create(AnimeSource.YESMOVIES) is YesmoviesLoader)
        assertTrue(AnimeLoader.create(AnimeSource.ANTMOVIES) is AntmoviesLoader)
        assertTrue(AnimeLoader.create(AnimeSource.BFLIX) is AnimeHaySource)   // no case of its own
        // Pointing host.nowhere.test at StandIns.embed sends the unknown embed host to the address
        // that serves the media.
        System.setProperty("host.nowhere.test", StandIns.embed)
        val found = mutableListOf<LinkPlay>()
        for (link in listOf("https://trailers.to/video/copper-sky", "https://nowhere.test/e/long-harbour", "https://nowhere.test/watch/1"))
            AnimeLoader.companion.resolveEmbed(app, LinkPlay(link, "x", isEmbed = true)) { found.addAll(it) }
        val end = System.currentTimeMillis() + 10000
        // Two links are expected. The further 500 ms of idling gives the third page time to
        // deliver, so any extra link would show up in the set compared below.
        while (found.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        // the trailers host goes to its own extractor, an unknown embed host to the generic path,
        // and a page no extractor knows gives nothing
        assertEquals(setOf("copper-sky.mp4", "long-harbour.mp4"), found.map { it.link.substringAfterLast('/') }.toSet())
    }
}
