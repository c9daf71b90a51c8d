/*
 * Exercises MainActivity's bottom-bar tabs, the Favourites and trending lists, and the genre
 * screen. Setup applies the StandIns config and marks the feature check as passed, which is the
 * state a finished start leaves, without running Splash. Lists fill from background loads, so
 * tests poll with StartTest's waitFor. That waitFor returns null on timeout, and the !! after it
 * turns a timeout into a failure. Titles are read only from cells the RecyclerView has laid out.
 */
package xyz.vc.gogomovies.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.methuselah.R
import com.roughike.bottombar.BottomBar
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandIns
import java.net.URL
import unnamed.Anime
import unnamed.AnimeItem
import unnamed.AppConfig
import unnamed.CollectionFragment
import unnamed.FavoritesFragment
import unnamed.FeatureFlags
import unnamed.ModelFactory
import unnamed.PaperCache
import unnamed.RankFragment
import unnamed.TmdbTrendingFragment
import unnamed.UserDataStore
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.view.StartTest.Companion.titles
import xyz.vc.gogomovies.view.StartTest.Companion.waitFor
import xyz.vc.gogomovies.view.fragment.tmdb.TmdbListFragment
import xyz.vc.gogomovies.view.home.HomeFragment
import xyz.vc.gogomovies.view.home.MainActivity
import xyz.vc.gogomovies.view.home.SettingsFragment
import xyz.vc.gogomovies.view.widget.NoContentView

/** The home screen's tabs and the title lists, with TMDB played by its stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun passedStart() {
        StandIns.start()
        // what Splash leaves: the remote config applied and a passed check
        AppConfig.instance.applyJsonConfig(URL(StandIns.config + "/config").readText())
        FeatureFlags.setChecked(true)
        FeatureFlags.setResult(true)
    }

    @Test
    fun eachTabShowsItsFragment() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bottomBar = main.findViewById<BottomBar>(R.id.bottomBar)
        // Ends on tab_movie, so going back to HomeFragment is checked after every other tab has
        // been shown.
        mapOf(R.id.tab_rank to RankFragment::class.java, R.id.tab_favorites to FavoritesFragment::class.java,
            R.id.tab_collection to CollectionFragment::class.java, R.id.tab_settings to SettingsFragment::class.java,
            R.id.tab_movie to HomeFragment::class.java).forEach { (tab, shown) ->
            bottomBar.selectTabWithId(tab)
            // single requires exactly one attached fragment in R.id.content; it throws if the
            // previous tab's fragment were still attached rather than detached.
            assertEquals(shown, main.supportFragmentManager.fragments.single { it.id == R.id.content && !it.isDetached }.javaClass)
        }
    }

    @Test
    fun aTabChangeShowsThatTabsTitle() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomBar>(R.id.bottomBar).selectTabWithId(R.id.tab_rank)
        // The switcher's current view is the one actually displayed, so this checks that the new
        // title was swapped in.
        assertEquals(main.getString(R.string.tab_rank), (main.findViewById<TextSwitcher>(R.id.titleTab).currentView as TextView).text.toString())
    }

    /** The view of the Favorites tab's first page, once the tab has made it. */
    private fun favouritesPage(main: MainActivity): View? =
        main.supportFragmentManager.fragments.single { it is FavoritesFragment }.childFragmentManager.fragments
            .filterIsInstance<FavoritesFragment.Favourites>().firstOrNull()?.view

    @Test
    fun favoritesTabWithNoFavouritesShowsItsEmptyMessage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomBar>(R.id.bottomBar).selectTabWithId(R.id.tab_favorites)
        val empty = waitFor { favouritesPage(main)?.findViewById<NoContentView>(R.id.noContent)?.takeIf { it.visibility == View.VISIBLE } }
        // The empty view's second child must be the TextView holding the message.
        assertEquals(main.getString(R.string.no_favorites), (empty!!.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun favoritesTabListsAStoredFavouriteOnce() {
        // The favourite is stored before MainActivity is built, so the tab's very first load
        // already finds it.
        UserDataStore.getInstance(RuntimeEnvironment.getApplication())
            .setInWatchlist(Anime("550", "Fight Club", "", false, "8.4", "1999", AnimeSource.THEMOVIEDB), true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomBar>(R.id.bottomBar).selectTabWithId(R.id.tab_favorites)
        val list = waitFor { favouritesPage(main)?.findViewById<RecyclerView>(R.id.list)?.takeIf { it.adapter!!.itemCount > 0 } }!!
        // the tab loads its list twice (onViewCreated, then onResume): let the second result arrive too
        Thread.sleep(200)
        // Runs the second load's posted result; a list that appended results instead of replacing
        // them would now count 2.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun homeTabListsTrendingTitles() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val trending = waitFor {
            val home = main.supportFragmentManager.fragments.single { it is HomeFragment }
            home.childFragmentManager.fragments.filterIsInstance<TmdbTrendingFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.list)?.takeIf { it.childCount > 0 }
        }
        assertTrue(titles(trending!!).contains("Orbit Nine"))
    }

    private fun actionScreen(): AnimeByCategoryActivity {
        // The category extra carries the genre id and name the screen loads titles for.
        val action = AnimeItem("28", "Action", ModelFactory.createCategory(), AnimeSource.THEMOVIEDB)
        val intent = Intent(RuntimeEnvironment.getApplication(), AnimeByCategoryActivity::class.java).putExtra("category", action)
        return Robolectric.buildActivity(AnimeByCategoryActivity::class.java, intent).setup().get()
    }

    @Test
    fun categoryScreenListsTheGenresTitles() {
        val screen = actionScreen()
        val list = waitFor { screen.findViewById<RecyclerView>(R.id.list)?.takeIf { it.childCount > 0 } }
        // Order matters here: the titles must appear in the order the genre's first page returns
        // them.
        assertEquals(listOf("Copper Sky", "Orbit Nine"), titles(list!!))
    }

    @Test
    fun theNextPageScrolledToAfterTheListsCacheHasAgedIsAddedToTheList() {
        val screen = actionScreen()
        val list = waitFor { screen.findViewById<RecyclerView>(R.id.list)?.takeIf { it.childCount > 0 } }!!
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<TmdbListFragment>().single()
        // Uses the same hashed timestamp key the cache reads, so the list's cached pages count as
        // aged when the next page is requested.
        Paper.book().write(PaperCache.hashedKey(PaperCache.timestampKey(fragment.title)), 0L)   // saved long ago
        // A fixed 100 px height gives the list something to scroll, and the 50 px scroll is what
        // asks for page 2.
        list.layout(0, 0, 480, 100)
        list.scrollBy(0, 50)
        // the stand-in's second page of the genre is empty
        assertNotNull(waitFor { (fragment.page == 2 && !screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing).takeIf { it } })
        // Page 2 adds nothing, so exactly the two first-page items must remain; a reload that
        // cleared or doubled the list would fail here.
        assertEquals(2, list.adapter!!.itemCount)
    }
}
