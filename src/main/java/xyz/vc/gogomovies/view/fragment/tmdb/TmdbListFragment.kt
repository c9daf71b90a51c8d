/*
 * Fills in BaseListFragment for TMDB lists: createObservable returns the subclass's createRequest,
 * fetchItems parses each JSON answer with TmdbLoader.parseResults, and AnimeListAdapter shows the
 * items. The one flag isRefreshable switches swipe-to-refresh and further pages on or off
 * together.
 */
package xyz.vc.gogomovies.view.fragment.tmdb

import androidx.recyclerview.widget.ListAdapter
import com.methuselah.R
import io.reactivex.Observable
import org.json.JSONObject
import unnamed.Anime
import unnamed.AnimeListAdapter
import unnamed.BaseListFragment
import unnamed.TmdbApiClient
import xyz.vc.gogomovies.api.tmdb.TmdbLoader

/**
 * A grid of titles from one TMDB request (createRequest), page by page while isRefreshable,
 * otherwise in one go. The answer is read by TmdbLoader; title keys the list's cache.
 */
abstract class TmdbListFragment : BaseListFragment<Anime, JSONObject>() {
    /**
     * Called for every load, first or later, and may read page to choose which page to ask for.
     */
    abstract fun createRequest(): Observable<JSONObject>

    /**
     * Defaults to the class name, so each subclass keys its own cache unless it overrides the
     * title.
     */
    open val title: String get() = javaClass.name

    open val isRefreshable: Boolean get() = true

    /** The page createRequest asks for: 1, then the next one each time the list nears its end. */
    val page: Int get() = loadMore.currentPage

    override val className: String get() = title

    override fun createObservable(): Observable<JSONObject> {
        TmdbApiClient.INSTANCE.getApi()
        return createRequest()
    }

    override fun fetchItems(data: JSONObject): List<Anime> = TmdbLoader.parseResults(data)

    override fun createAdapter(): ListAdapter<Anime, *> = AnimeListAdapter()

    override fun isSwipeEnabled(): Boolean = isRefreshable

    override fun canLoadMore(): Boolean = isRefreshable

    override fun getEmptyImageRes(): Int = R.drawable.ic_empty_list

    override fun getEmptyText(): String = getString(R.string.no_movies)
}
