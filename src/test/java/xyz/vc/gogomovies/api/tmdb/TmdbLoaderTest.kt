/*
 * TmdbLoader.getDetails fills a title's imdbId, categories and episodes from the TMDB endpoints.
 * emitLinksForEpisode writes an episode's link batches into an emitter. StandIns.start() and an
 * open AppStorage are needed first, and blockingFirst takes the first emission of each observable.
 */
package xyz.vc.gogomovies.api.tmdb

import android.app.Application
import io.reactivex.Observable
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
import xyz.vc.gogomovies.model.LinkPlay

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

    @Test
    fun anUpcomingFilmWithNoRuntimeStillGetsItsEpisodeAndItsLinksUnderItsWholeTitle() {
        val film = TmdbLoader().getDetails(Anime("105", "Salt & Pepper", "", true, "0", "2027", AnimeSource.THEMOVIEDB)).blockingFirst()
        assertEquals("tt9000105", film.imdbId)
        // The film gets exactly one episode even without a runtime.
        assertEquals(1, film.episodes.size)
        // onComplete runs right after emitLinksForEpisode returns, so only links emitted before it
        // returns are collected.
        val links = Observable.create<List<LinkPlay>> { TmdbLoader().emitLinksForEpisode(film.episodes[0], film, it); it.onComplete() }
            .toList().blockingGet().flatten()
        // The ampersand leaves no trace in the link's slug, while both words of the title remain.
        assertEquals(listOf("https://trailers.to/video/salt-pepper"), links.map { it.link })
    }
}
