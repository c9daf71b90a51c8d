/*
 * Checks that an Anime comes back equal after a Parcel round trip, including its episode, that
 * episode's links, its categories and its related seasons. The round trip reuses
 * LinkPlayParcelTest.roundTrip, which writes the value inside a Bundle the way an intent extra is
 * written.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.LinkPlay

/** A title goes from screen to screen as an intent extra, with its episodes and their links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimeParcelTest {

    @Test
    fun animeWithItsEpisodesAndCategories() {
        val episode = Episode("https://host/ep-2", "2", null, null, null, 1, 2, null, 156, null)
        episode.links = listOf(LinkPlay("https://cdn/2.m3u8", "[AH][DR]", 0, 0, null, null, null, null, false, null, null, null, "UA", null, null, null, 61436, null))
        // Each nested list is filled, so a field that the parcel code drops would make the
        // comparison fail.
        val anime = Anime("https://host/show", "Show", "https://host/t.jpg", false, "8.1", "2020", AnimeSource.ANIMEHAY).apply {
            episodes = listOf(episode)
            categories = listOf(AnimeItem("/the-loai/action", "Action", ModelFactory.createCategory(), AnimeSource.ANIMEHAY))
            seasonsReleated = listOf(Anime("https://host/show-2", "Show 2", "", false, "", "2021", AnimeSource.ANIMEHAY))
        }
        val back = LinkPlayParcelTest().roundTrip<Anime>(anime)
        assertEquals(anime, back)
        // The links are compared on their own as well, so a loss there shows even if Anime's
        // equality does not reach an episode's links.
        assertEquals(episode.links, back.episodes[0].links)
    }
}
