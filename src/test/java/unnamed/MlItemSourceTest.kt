/*
 * Uses the YESMOVIES loader from AnimeLoader.companion.createLoader. searchSync finds a title,
 * resolveDetails fills its year and episodes, and getLinks delivers an episode's embed link.
 * getLinks also works for a title from another source by matching it here. StandIns.start() and an
 * open AppStorage are needed before the first request.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.StandIns
import xyz.vc.gogomovies.model.AnimeSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MlItemSourceTest {
    @Test
    fun anMlItemSiteGivesSearchDetailsAndTheEpisodesEmbed() {
        AppStorage.get(RuntimeEnvironment.getApplication()).init()
        StandIns.start()
        val loader = AnimeLoader.companion.createLoader(AnimeSource.YESMOVIES)

        val found = loader.searchSync("northern lights", 0, "")
        assertEquals(listOf("Northern Lights"), found.map { it.title })
        val show = loader.resolveDetails(found[0])
        assertEquals("2020", show.year)
        // Episodes are compared as season-to-episode pairs: one season with episodes 1 and 2.
        assertEquals(listOf(1 to 1, 1 to 2), show.episodes.map { it.season to it.episodeNumber })

        // A title of another source finds its episode here by name, type, year and episode.
        val raw = Anime("tmdb-7", "Northern Lights", "", false, "", "2020", AnimeSource.THEMOVIEDB)
        raw.episodes = listOf(Episode("tmdb-7-1-2", "2", season = 1, episodeNumber = 2))
        // getLinks emits link batches. blockingIterable waits through to completion, and flatten
        // joins the batches into one list.
        val links = loader.getLinks(raw, 0).blockingIterable().flatten()
        assertEquals(listOf("https://trailers.to/video/northern-lights-1-2"), links.map { it.link })
        // The link is still an embed, left for resolveEmbed to turn into media.
        assertEquals(listOf(true), links.map { it.isEmbed })
        assertEquals("[YM][trailers.to]", links[0].label)
    }
}
