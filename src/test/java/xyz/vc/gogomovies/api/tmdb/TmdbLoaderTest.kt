package xyz.vc.gogomovies.api.tmdb

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.StandIns
import unnamed.Anime
import unnamed.AppStorage
import xyz.vc.gogomovies.model.AnimeSource

/** A TMDB title opened on the detail screen: its details and episodes come from the TMDB stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TmdbLoaderTest {
    @Before
    fun start() {
        AppStorage.get(RuntimeEnvironment.getApplication()).init()
        StandIns.start()
    }

    @Test
    fun seriesDetailsListTheAiredEpisodesOfEachSeason() {
        val anime = TmdbLoader().getDetails(Anime("201", "Northern Lights", "", false, "8.1", "2017", AnimeSource.THEMOVIEDB)).blockingFirst()
        assertEquals("tt9000201", anime.imdbId)
        assertEquals(listOf("Drama"), anime.categories.map { it.name })
        // Specials (season 0) are left out, and season 2 stops before the next episode to air (S2E3).
        assertEquals(listOf("201_1_1", "201_1_2", "201_1_3", "201_2_1", "201_2_2"), anime.episodes.map { it.link })
        assertEquals(listOf(1, 1, 1, 2, 2), anime.episodes.map { it.season })
    }
}
