/*
 * Tests the search screen with two sources chosen, TMDB and YESMOVIES, each with its own tab and
 * SearchSourceFragment page. A query is entered by setting the input text and firing the search
 * editor action; the results then load in the background and are polled for. open keeps the
 * controller so close can destroy the activity after each test. Every test must therefore call
 * open, or close fails on the uninitialised lateinit.
 */
package xyz.vc.gogomovies.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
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
import server.StandIns
import unnamed.AppStorage
import unnamed.FeatureFlags
import unnamed.SearchSourceFragment
import unnamed.UserDataStore
import xyz.vc.gogomovies.model.AnimeSource
import java.time.Duration

/** The search screen: a page per chosen source, filled from the TMDB and ml-item site stand-ins, and the saved keywords. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<SearchActivity>

    @Before
    fun standIns() {
        AppStorage.get(app).init()
        StandIns.start()
        // the source dialog's choice
        FeatureFlags.sourcesForSearch = listOf(AnimeSource.THEMOVIEDB, AnimeSource.YESMOVIES)
    }

    @After
    fun close() = controller.destroy().let { }

    private fun open(): SearchActivity = Robolectric.buildActivity(SearchActivity::class.java).also { controller = it }.setup().get()

    private fun SearchActivity.search(query: String) = apply {
        // Firing IME_ACTION_SEARCH runs the screen's editor listener the same way the keyboard's
        // search key would.
        findViewById<EditText>(R.id.inputSearch).apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Runs the main looper until value gives non-null (the searches run in the background), at most 10 s. */
    private fun <T> waitFor(value: () -> T?): T? {
        // The 10 s limit counts only the real sleeps; each round also advances another 50 ms of
        // virtual looper time.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Matches a page by the enum name stored in its arguments. single throws if a page is missing
     * or duplicated, and requireView throws before the page has a view.
     */
    private fun SearchActivity.page(source: AnimeSource) = supportFragmentManager.fragments
        .single { it is SearchSourceFragment && it.requireArguments().getString("source") == source.name }.requireView().findViewById<RecyclerView>(R.id.list)

    @Test
    fun aQueryListsEachSourcesTitlesCountedOnItsTabAndOpensTheDetail() {
        val screen = open().search("co")
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        // Badges follow source order, TMDB then YESMOVIES; waitFor returns the counts only once
        // they equal [2, 1], and otherwise null, which fails the assertion.
        assertEquals(listOf(2, 1), waitFor { (0..1).map { tabs.getTabAt(it)!!.badge?.number }.takeIf { it == listOf(2, 1) } })
        assertEquals(listOf("Copper Sky", "Second Helping"), titles(waitFor { screen.page(AnimeSource.THEMOVIEDB).takeIf { it.childCount == 2 } }!!))
        assertEquals(listOf("Copper Sky"), titles(waitFor { screen.page(AnimeSource.YESMOVIES).takeIf { it.childCount == 1 } }!!))
        // The saved-keywords list must stay hidden while results are shown.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.keywordsView).visibility)

        // The click goes to the cell's root view, which is where the cell listens for taps.
        screen.page(AnimeSource.YESMOVIES).getChildAt(0).findViewById<View>(R.id.root).performClick()
        assertEquals(DetailAnimeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBlankQueryLeavesTheScreenAsItIs() {
        val screen = open()
        val shown = { listOf(R.id.keywordsView, R.id.tabs, R.id.viewpager).map { screen.findViewById<View>(it).visibility } }
        val before = shown()
        screen.search("   ")
        // A query of spaces counts as blank: no view changes visibility and no keyword is stored.
        assertEquals(before, shown())
        assertEquals(emptyList<String>(), UserDataStore.getInstance(app).getSearchKeywords())
    }

    @Test
    fun aSavedKeywordIsListedAndCanBeRemoved() {
        val screen = open().search("copper")
        // Clearing the field brings the saved keywords back; the search just made must already
        // have stored copper.
        screen.findViewById<View>(R.id.clearSearch).performClick()
        val keywords = waitFor { screen.findViewById<RecyclerView>(R.id.keywordsView).takeIf { it.childCount == 1 } }!!
        assertEquals("copper", keywords.getChildAt(0).findViewById<TextView>(R.id.keyword).text.toString())

        keywords.getChildAt(0).findViewById<View>(R.id.removeKeyword).performClick()
        // Checked right after the click without running the looper, so removing a keyword must
        // update the adapter synchronously.
        assertEquals(0, keywords.adapter!!.itemCount)
        assertEquals(emptyList<String>(), UserDataStore.getInstance(app).getSearchKeywords())
    }
}
