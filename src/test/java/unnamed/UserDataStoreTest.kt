/*
 * Checks UserDataStore's watchlist, play history and resume positions for one two-episode title.
 * All the lookups are keyed by the title id "550" or by the episode. The instance is fetched again
 * between a write and its read, so the state must be held beyond a single call.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import xyz.vc.gogomovies.model.AnimeSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserDataStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val anime = Anime("550", "Fight Club", "", false, "8.4", "1999", AnimeSource.THEMOVIEDB).apply {
        episodes = listOf(Episode("550_1_1", "1", season = 1, episodeNumber = 1), Episode("550_1_2", "2", season = 1, episodeNumber = 2))
    }

    @Test
    fun favouritesAreKeptAndRemoved() {
        UserDataStore.getInstance(app).setInWatchlist(anime, true)
        assertTrue(UserDataStore.getInstance(app).isInWatchlist("550"))
        // A watchlisted title also appears in getFavourites by its title.
        assertTrue(UserDataStore.getInstance(app).getFavourites().contains("Fight Club"))
        UserDataStore.getInstance(app).setInWatchlist(anime, false)
        assertFalse(UserDataStore.getInstance(app).isInWatchlist("550"))
    }

    @Test
    fun historyKeepsTheLastEpisodeUntilDeleted() {
        val store = UserDataStore.getInstance(app)
        store.savePlayHistory(anime.copy(), "550_1_1", true)
        // Two saves for the same title: the later episode id replaces the earlier as the last one
        // played.
        store.savePlayHistory(anime.copy(), "550_1_2", true)
        assertTrue(UserDataStore.getInstance(app).hasPlayHistory("550"))
        assertEquals("550_1_2", UserDataStore.getInstance(app).getLastEpisodeId("550"))
        // Saving with false and an empty episode id removes the title's history, after which the
        // last episode id reads as null.
        store.savePlayHistory(anime, "", false)
        assertFalse(store.hasPlayHistory("550"))
        assertNull(store.getLastEpisodeId("550"))
    }

    @Test
    fun playedEpisodeResumesWhereItWasLeft() {
        // The position and the duration are in milliseconds: 61000 of 1200000 is saved for the
        // second episode only.
        UserDataStore.getInstance(app).saveEpisodeProgress(anime, anime.episodes[1], 61000L, 1200000L)
        assertEquals(61000L, UserDataStore.getInstance(app).getResumePosition(anime.episodes[1]))
        // An episode with nothing saved resumes at 0.
        assertEquals(0L, UserDataStore.getInstance(app).getResumePosition(anime.episodes[0]))
    }
}
