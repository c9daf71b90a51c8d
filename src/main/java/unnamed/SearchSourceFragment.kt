/*
 * A search tab for one source. Queries arrive on the EventBus, the list is loaded through
 * AnimeLoader for the stored source, and the result count goes to the host's tab badge at this
 * tab's index. newInstance stores the source name and index in the arguments, and the lazy
 * properties read them back.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.methuselah.R
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import xyz.vc.gogomovies.model.AnimeSource

/**
 * One source's page of the search screen: the titles the source finds for the query the screen
 * posts (SearchQueryEvent). The host (BadgeListener) shows their count on the source's tab.
 */
class SearchSourceFragment : AnimeListFragment() {
    interface BadgeListener {
        fun clearBadge(index: Int)

        fun setBadgeNumber(index: Int, number: Int)
    }

    /**
     * valueOf reads back the name that newInstance stored; a name with no matching AnimeSource
     * throws.
     */
    private val source by lazy { AnimeSource.valueOf(requireArguments().getString("source")!!) }
    private val index by lazy { requireArguments().getInt("index") }
    private var badgeListener: BadgeListener? = null
    private var query = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BadgeListener leaves this null, and the badge calls are then
        // skipped.
        badgeListener = context as? BadgeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than the view's, so queries arrive even
        // while the fragment has no views.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A new query clears the tab's count and searches again; before the page has its views, onViewCreated loads it. */
    @Subscribe
    fun onSearchQuery(event: SearchQueryEvent) {
        query = event.query
        badgeListener?.clearBadge(index)
        if (view != null) reloadData()
    }

    /**
     * An empty query emits an empty list without asking the source.
     */
    override fun createListObservable(): Observable<List<Anime>> =
        if (query.isEmpty()) Observable.just(emptyList()) else AnimeLoader.create(source).searchAnime(query)

    override fun fetchItems(data: List<Anime>): List<Anime> = super.fetchItems(data).also {
        // The badge counts the items left after the parent's fetchItems, and only for a real
        // query, so the empty start shows no badge.
        if (query.isNotEmpty()) badgeListener?.setBadgeNumber(index, it.size)
    }

    /** Results belong to one query: none are cached. */
    override fun saveCache(items: List<Anime>) {}

    override fun getEmptyIconRes(): Int = R.drawable.ic_search

    override fun getEmptyMessage(): String = if (query.isEmpty()) "" else getString(R.string.no_search_result)

    companion object {
        @JvmStatic
        fun newInstance(source: AnimeSource, index: Int): Fragment = SearchSourceFragment().apply {
            arguments = Bundle().apply {
                putString("source", source.name)
                putInt("index", index)
            }
        }
    }
}
